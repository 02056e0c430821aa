/*
 * Binds each system message in the adapter's list to a recycled row that shows its name, its time
 * and a read or unread icon, and opens the message's detail screen when the row is tapped. A row
 * is inflated only when there is no view to reuse, and its child views are cached in a ViewHolder
 * stored as the row's tag. Later calls for rows scrolled into view then only rebind data.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.SystemMessageDetailActivity;
import com.jalrarix.decoration.entity.SysMessageBeanData;

public class SystemListAdapter extends BaseListAdapter<SysMessageBeanData> {

    public SystemListAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_system_message_item, null);
            holder.show_name = (TextView) convertView.findViewById(R.id.show_msg_name);
            holder.show_time = (TextView) convertView.findViewById(R.id.show_time);
            holder.system_icon = (ImageView) convertView.findViewById(R.id.system_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SysMessageBeanData bean = list.get(position);
        // An m_isread value of "0" picks the first icon and the big_grey_menu style; any other
        // value picks the second icon and msg_black. Both branches set the icon and the style
        // because a recycled row still carries whatever its previous position set.
        if (list.get(position).getM_isread().equals("0")) {
            holder.system_icon.setImageResource(R.drawable.user_icon_xx1);
            holder.show_name.setTextAppearance(context, R.style.big_grey_menu);
        } else {
            holder.system_icon.setImageResource(R.drawable.user_icon_xx);
            holder.show_name.setTextAppearance(context, R.style.msg_black);
        }
        if (bean != null) {
            holder.show_name.setText(bean.getM_name().toString());
            holder.show_time.setText(bean.getM_time().toString());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives only the message id, under the "m_id" key;
                // notifyDataSetChanged then has the list rebind its visible rows.
                Intent intent = new Intent(context, SystemMessageDetailActivity.class);
                intent.putExtra("m_id", bean.getM_id());
                context.startActivity(intent);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView show_name;
        TextView show_time;
        ImageView system_icon;
    }
}
