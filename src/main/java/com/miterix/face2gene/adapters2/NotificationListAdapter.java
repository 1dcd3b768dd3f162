/*
 * Lists notifications in data-bound cells and reports taps and long presses, by adapter position,
 * to a NotificationListListener. Each row's selected look follows its Notification's selected
 * flag. Two static flags shared by all instances, selectionMode and clearPending, steer that look.
 * On a tap or long press the listener runs first, so it can change the notification's flag or the
 * static flags before the row reads them. setNotifications swaps in a new list and redraws every
 * row.
 */
package com.miterix.face2gene.adapters2;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.CellNotificationBinder;
import com.miterix.face2gene.models.Notification;
import com.miterix.face2gene.viewmodel.NotificationViewModel;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter {

    private final NotificationListListener listener;
    private List<Notification> notifications;
    /**
     * Static, so every instance of this adapter shares the same mode; while it is false, bind
     * clears a row's selected look.
     */
    public static boolean selectionMode = false;
    /**
     * One-shot request: the next row tapped or long-pressed is shown unselected, and the flag is
     * then reset to false.
     */
    public static boolean clearPending = false;

    public NotificationListAdapter(List<Notification> notifications, NotificationListListener listener) {
        this.listener = listener;
        this.notifications = notifications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotification((NotificationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public interface NotificationListListener {
        void onNotificationClicked(int position);
        void onNotificationLongClicked(int position);
    }

    public NotificationViewHolder createHolder(ViewGroup parent, int viewtype) {
        CellNotificationBinder binder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_notification, parent, false);
        return new NotificationViewHolder(binder);
    }

    public void bindNotification(NotificationViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.bind(notification);
        // Runs after bind, so the notification's own selected flag decides the row's look even
        // when bind has just cleared it.
        holder.itemView.setSelected(notification.isSelected());
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private Notification notification;
        private CellNotificationBinder binding;
        private NotificationViewModel viewModel;

        public NotificationViewHolder(CellNotificationBinder binding) {
            super(binding.root);
            this.binding = binding;
            this.viewModel = new NotificationViewModel();
            itemView.setOnClickListener(this);
            // Long clicks are enabled explicitly so that onLongClick reaches the listener.
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Notification notification) {
            this.notification = notification;
            if(!selectionMode) {
                itemView.setSelected(false);
            }
            viewModel.setNotification(notification);
            binding.setNotificationData(viewModel);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition gives the row's current place in the adapter, and it is -1
                // (NO_POSITION) while the row is being removed or an update is pending layout.
                listener.onNotificationClicked(getAdapterPosition());
            }
            // In selection mode the row mirrors the notification's selected flag as the listener
            // left it.
            if(selectionMode) {
                if(notification.isSelected()) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            }
            // Checked last, so a pending clear overrides the mirroring above, for this row only.
            if(clearPending) {
                itemView.setSelected(false);
                clearPending = false;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onNotificationLongClicked(getAdapterPosition());
            }
            if(selectionMode) {
                if(notification.isSelected()) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            }
            if(clearPending) {
                itemView.setSelected(false);
                clearPending = false;
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }
}
