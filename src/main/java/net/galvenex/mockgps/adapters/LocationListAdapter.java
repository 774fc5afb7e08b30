/*
 * Shows a list of places, each row holding a name, an address and a delete button that asks for
 * confirmation. Subclasses supply the list at construction and decide in onDeleteItem how their
 * store forgets a place. After that call the adapter removes the same place from its own list and
 * refreshes the view, so the store and the list stay in step.
 */
package net.galvenex.mockgps.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.db.Place;

/**
 * List adapter used for favorites/history items.
 */
abstract class LocationListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as the reference passed in, so removals made here change the list object the subclass
     * handed over.
     */
    private final List<Place> items;

    LocationListAdapter(Context context, List<Place> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called before the place leaves the local list, so the subclass receives it while it is still
     * shown.
     */
    abstract void onDeleteItem(Context context, Place place);

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        // The row id is the place's timestamp.
        return this.items.get(i).getTimestamp();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Place place = (Place) getItem(position);

        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.first);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.second);
            viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(place.getName());
        holder.subtitleView.setText(place.getAddress());
        // The listener is set again on every bind, because a recycled row would otherwise delete
        // the place it showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle(place.getName())
                        .setMessage(R.string.dialog_delete_message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removeItem();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }

            private void removeItem() {
                onDeleteItem(context, place);
                // List.remove(Object) drops the first element that equals place; if none matches,
                // the list stays unchanged and only the refresh runs.
                items.remove(place);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageButton deleteButton;
    }
}
