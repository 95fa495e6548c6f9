/*
 * Shows the picture URLs of a stage as square image cells. onBindViewHolder sizes each image from
 * the current display width on every bind, then loads the URL with Glide. The item count is the
 * length of the array passed in.
 */
package io.renvavio.a4pic1word.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.renvavio.a4pic1word.R;

public class Adapter_RecycleView_Pic extends RecyclerView.Adapter<Adapter_RecycleView_Pic.MyViewHolder> {
    Intent intent = null;
    String[] pic;
    Activity activity;

    public Adapter_RecycleView_Pic ( String[] pic, Activity activity ) {
        this.pic = pic;
        this.activity = activity;
    }

    @Override
    public Adapter_RecycleView_Pic.MyViewHolder onCreateViewHolder ( ViewGroup parent, int viewType ) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_pic, parent, false);
        return new Adapter_RecycleView_Pic.MyViewHolder(v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cv;
        ImageView imgCover;

        MyViewHolder ( View itemView ) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgCover = itemView.findViewById(R.id.imgCover);
        }
    }

    @Override
    public void onBindViewHolder ( Adapter_RecycleView_Pic.MyViewHolder holder, int position ) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Each cell side is half the screen width minus 48 dp. On a 1080 px wide screen at density
        // 3, 540 - 144 gives a 396 px square.
        int width = size.x / 2;
        int mdp = dpToPx(48);
        int mpx = width - mdp;
        // Equal width and height keep the image square, centred in its FrameLayout cell.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(mpx, mpx, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        holder.imgCover.setLayoutParams(llp);
        holder.imgCover.setAdjustViewBounds(true);
        holder.imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity)
                .load(pic[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .thumbnail(1f)
                .into(holder.imgCover);
    }

    /**
     * Uses the system display density and truncates toward zero, so 48 dp at density 1.33 gives
     * 63.84, stored as 63 px.
     */
    public static int dpToPx ( int dp ) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount () {
        return pic.length;
    }
}
