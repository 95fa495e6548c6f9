/*
 * Binds leaderboard users to card rows, showing each user's picture, name, displayed stage and
 * rank. The list is shared with LeaderBoardActivity, which supplies it sorted by stage ascending
 * and displays it reversed. Rank is derived from position, so the last element, the highest stage,
 * is rank 1.
 */
package io.renvavio.a4pic1word.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.model.Gson_Param_User;

import java.util.ArrayList;

public class Adapter_RecycleView_LeaderBoard extends RecyclerView.Adapter<Adapter_RecycleView_LeaderBoard.MyViewHolder> {
    ArrayList<Gson_Param_User> param_user;

    Activity activity;

    public Adapter_RecycleView_LeaderBoard ( ArrayList<Gson_Param_User> param, Activity activity ) {
        this.param_user = param;
        this.activity = activity;

    }

    @Override
    public Adapter_RecycleView_LeaderBoard.MyViewHolder onCreateViewHolder ( ViewGroup parent, int viewType ) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
        return new Adapter_RecycleView_LeaderBoard.MyViewHolder(v);
    }

    /**
     * Holds the row's views, looked up once per inflated card, so binding does not search the view
     * tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgPic;
        TextView txtName;
        TextView txtStage;
        TextView txtRank;

        MyViewHolder ( View itemView ) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgPic = itemView.findViewById(R.id.imgPic);
            txtName = itemView.findViewById(R.id.txtName);
            txtStage = itemView.findViewById(R.id.txtStage);
            txtRank = itemView.findViewById(R.id.txtRank);
        }
    }

    @Override
    public void onBindViewHolder ( Adapter_RecycleView_LeaderBoard.MyViewHolder holder, int position ) {
        // Glide loads the picture URL tied to the activity lifecycle, caching both the original
        // and the transformed image on disk.
        Glide.with(activity)
                .load(param_user.get(position).picture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .thumbnail(1f)
                .into(holder.imgPic);
        holder.txtName.setText(param_user.get(position).name);
        // Stored stage is zero-based, so a stored 0 is shown as 1.
        holder.txtStage.setText(String.valueOf(param_user.get(position).stage + 1L));
        // With 5 users, position 4 shows rank 1 and position 0 shows rank 5.
        holder.txtRank.setText(String.valueOf(param_user.size() - position));
    }

    @Override
    public int getItemCount () {
        return param_user.size();
    }
}
