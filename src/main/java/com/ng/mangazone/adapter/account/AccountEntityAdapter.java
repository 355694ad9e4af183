/*
 * Binds a list of AccountEntity rows to item_account_entity views and reports row taps to one
 * listener. setData swaps in the caller's list and redraws everything. Each holder keeps the
 * entity it last bound, so onClick passes that entity instead of looking it up by adapter
 * position.
 */
package com.ng.mangazone.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.entity.account.AccountEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account menu rows: name, unread badge (none when empty), cache size and, for lineType 1, a
 * divider below. The list is held by reference, not copied.
 */
public class AccountEntityAdapter extends RecyclerView.Adapter<AccountEntityAdapter.AccountEntityViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before setData.
     */
    private List<AccountEntity> entities = new ArrayList<>();
    private AccountItemClickListener listener;

    public AccountEntityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AccountEntity> entities) {
        this.entities = entities;
        // Rebinds every row, since no detail of the change is known.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AccountItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AccountEntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountEntityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_entity, parent, false));
    }

    @Override
    public void onBindViewHolder(AccountEntityViewHolder holder, int position) {
        holder.bind(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class AccountEntityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView notificationCount;
        TextView clearCacheSize;
        View line;
        /**
         * Kept so a click reports the row bound now: the list's positions count its headers.
         */
        AccountEntity entity;

        public AccountEntityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            notificationCount = itemView.findViewById(R.id.tv_notification_count);
            clearCacheSize = itemView.findViewById(R.id.tv_clear_cache_size);
            line = itemView.findViewById(R.id.view_line);
            itemView.setOnClickListener(this);
        }

        public void bind(AccountEntity entity) {
            this.entity = entity;
            name.setText(entity.getName());
            notificationCount.setText(entity.getNotificationCount());
            // Visibility is set on every bind because holders are reused; a row with a badge would
            // otherwise pass it on to the next entity.
            notificationCount.setVisibility(StringUtils.isEmpty(entity.getNotificationCount()) ? View.GONE : View.VISIBLE);
            clearCacheSize.setText(entity.getClearCacheSize());
            // Any lineType other than 1, such as 0 or 2, hides the divider.
            line.setVisibility(entity.getLineType() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set are ignored.
            if (listener != null) listener.onItemClick(entity);
        }
    }

    /**
     * Receives the tapped row's entity as it was bound.
     */
    public interface AccountItemClickListener {
        void onItemClick(AccountEntity entity);
    }
}
