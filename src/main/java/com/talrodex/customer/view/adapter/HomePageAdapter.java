/*
 * Binds home-page entries to rows showing an icon and a title, with the icon picked from words in
 * the title. Tapping the icon opens WebViewActivity at the entry's aim URL.
 */
package com.talrodex.customer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.customer.model.HomeListModel;
import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.dnz.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.MyViewHolder> {


    /**
     * The constructor replaces this initial empty list with the caller's list, held by reference.
     */
    private List<HomeListModel> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_home;
        TextView tv_title;
        public MyViewHolder(View view) {
            super(view);
            iv_home = (ImageView) view.findViewById(R.id.iv_home);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public HomePageAdapter(Context context, List<HomeListModel> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    //创建自定义的ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_home, parent, false));
    }
    //设置内容（接口+数据，来刷新视图）
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       // A null entry binds nothing, so its row keeps whatever the recycled holder last showed.
       final HomeListModel data = items.get(position);
        if (data != null) {
            String title = items.get(position).getTitle();
            // A null or empty title skips the icon choice and leaves the background as the holder
            // had it.
            if (title != null && !title.equals("")) {
                // "选材" is tested before "公司", so a title containing both gets the material icon. A
                // title with neither clears the background a recycled row may carry.
                if (title.contains("选材")){
                    holder.iv_home.setBackground(context.getResources().getDrawable(R.drawable.iv_select_material));
                }else if (title.contains("公司")){
                    holder.iv_home.setBackground(context.getResources().getDrawable(R.drawable.iv_select_company));
                }else {
                    holder.iv_home.setBackground(null);
                }
            }
            holder.tv_title.setText(data.getTitle());
            // A new listener on each bind captures this row's data. The web view gets the entry's
            // aim_url under "url" and an empty "fromWhere".
            holder.iv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context,WebViewActivity.class);
                    intent.putExtra("url",data.getAim_url());
                    intent.putExtra("fromWhere", "");
                    context.startActivity(intent);
                }
            });
        }



    }
    @Override
    public int getItemCount() {
        // Counts every entry, null ones included.
        return items.size();
    }
}
