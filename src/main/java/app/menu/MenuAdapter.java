/*
 * Grid adapter that turns each user-page menu entry into an item view showing its icon, loaded
 * through one shared Glide request manager, and its name. The menus list is kept by reference, so
 * the owner can change it and call notifyDataSetChanged to refresh the grid.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.ImageLoader;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<CourseApi.UserPageMenu> menus;
    private final RequestManager glideManager;

    public MenuAdapter(Context context, List<CourseApi.UserPageMenu> menus) {
        this.context = context;
        this.menus = menus;
        this.glideManager = Glide.with(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder hold;
        // A recycled view keeps its ViewHolder in the tag, so findViewById runs once per inflated
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_page_menu_item, null);
            hold = new ViewHolder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }

        final CourseApi.UserPageMenu item = menus.get(position);
        // Each bind starts a new icon load into the holder's ImageView, so a recycled view shows
        // the current item's icon.
        ImageLoader.with(glideManager).into(hold.icon).load(item.icon).start();
        hold.title.setText(item.name);

        return convertView;
    }

    private static class ViewHolder {

        public ImageView icon;
        public TextView title;

        public ViewHolder(@NonNull View convertView) {
            this.icon = convertView.findViewById(R.id.icon);
            this.title = convertView.findViewById(R.id.title);
        }
    }

}
