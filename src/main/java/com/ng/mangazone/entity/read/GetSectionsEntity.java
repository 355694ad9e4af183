package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetSectionsBean;

import java.util.ArrayList;
import java.util.List;

/** The chapter lists of a GetSectionsBean as section entities. */
public class GetSectionsEntity {

	private List<MangaSectionEntity> mangaWords;
	private List<MangaSectionEntity> mangaRolls;
	private List<MangaSectionEntity> mangaEpisode;

	public GetSectionsEntity(GetSectionsBean bean) {
		mangaWords = toEntities(bean.getMangaWords());
		mangaRolls = toEntities(bean.getMangaRolls());
		mangaEpisode = toEntities(bean.getMangaEpisode());
	}

	public List<MangaSectionEntity> getMangaWords() {
		return mangaWords;
	}

	public List<MangaSectionEntity> getMangaRolls() {
		return mangaRolls;
	}

	public List<MangaSectionEntity> getMangaEpisode() {
		return mangaEpisode;
	}

	private static List<MangaSectionEntity> toEntities(List<GetSectionsBean.Section> sections) {
		if (sections == null) {
			return null;
		}
		List<MangaSectionEntity> entities = new ArrayList<>();
		for (GetSectionsBean.Section section : sections) {
			MangaSectionEntity entity = new MangaSectionEntity();
			entity.setSectionId(section.getSectionId());
			entity.setSectionName(section.getSectionName());
			entity.setSectionTitle(section.getSectionTitle());
			entity.setSectionSort(section.getSectionSort());
			entities.add(entity);
		}
		return entities;
	}
}
