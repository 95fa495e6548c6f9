/*
 * Shows a leaderboard of users read once from the Firebase Realtime Database. onCreate binds the
 * RecyclerView and then starts the read. A progress dialog from loading stays up until
 * onDataChange or onCancelled calls loadFinish. On success, each child of the user node becomes a
 * Gson_Param_User in ascending stage order. The list goes to Adapter_RecycleView_LeaderBoard under
 * a reversed layout, so the highest stage appears on top.
 */
package io.renvavio.a4pic1word.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.adapter.Adapter_RecycleView_LeaderBoard;
import io.renvavio.a4pic1word.model.Gson_Param_User;

import java.util.ArrayList;

public class LeaderBoardActivity extends AppCompatActivity {
    /**
     * Filled only by onDataChange and shared with the adapter, which reads it by position.
     */
    ArrayList<Gson_Param_User> arrayList = new ArrayList<>();
    RecyclerView rv;


    DatabaseReference mRootRef;
    DatabaseReference mUsersRef;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        bidingView();
        initData();
    }

    public void bidingView() {
        rv = findViewById(R.id.rv);
    }

    /**
     * The spinner stays up until the first database answer arrives or the read is cancelled.
     */
    private void initData() {
        loading(this);

        mRootRef = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mRootRef.child(getResources().getString(R.string.NAME_TABLE_DATABASE_USER));
        // Ordering by the stage key returns children lowest stage first. The single-value listener
        // fires once and then detaches, so the list is built only once per onCreate.
        mUsersRef.orderByChild(getResources().getString(R.string.KEYWORD_USER_STAGE)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                loadFinish();
                for ( DataSnapshot child : dataSnapshot.getChildren() ) {
                    Gson_Param_User user = child.getValue(Gson_Param_User.class);
                    arrayList.add(user);
                }
                Log.v("VALUE", arrayList.size() + "");
                Adapter_RecycleView_LeaderBoard adapter = new Adapter_RecycleView_LeaderBoard(arrayList, LeaderBoardActivity.this);
                rv.setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LeaderBoardActivity.this);
                // Reverse layout with stack-from-end puts the last item, the highest stage, at the
                // top of the screen. With three users, position 2 is drawn first.
                linearLayoutManager.setStackFromEnd(true);
                linearLayoutManager.setReverseLayout(true);
                rv.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadFinish();
            }
        });
    }

    public void loading(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        // The custom layout is set after show, once the dialog has built its own window content,
        // so this layout replaces that content.
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    /**
     * Requires loading to have run first, since progressDialog is only assigned there.
     */
    public void loadFinish() {
        progressDialog.dismiss();
    }
}
