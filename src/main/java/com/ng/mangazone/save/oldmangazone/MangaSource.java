/*
 * Holds the name, code, image domain and web link of the source site an old chapter record came
 * from; it is filled only through its setters.
 */
package com.ng.mangazone.save.oldmangazone;

/**
 * The source site a chapter was read from in the old app.
 */
public class MangaSource {

    private String name;
    private String code;
    private String imageDomain;
    private String webLink;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}
