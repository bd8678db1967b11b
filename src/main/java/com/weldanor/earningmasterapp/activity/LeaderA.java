/*
 * Fetches the leaderboard with one Volley GET to API.LEADER_API while a loading dialog is shown.
 * It splits the result into a top-three podium and a RecyclerView list. The response carries
 * parallel "feed" and "ranks" arrays, and entry i of feed is placed using rank i. Ranks 1 to 3 set
 * a name and a Glide avatar, and every other rank becomes a Leaderboard_model row. The loading
 * dialog is dismissed on both success and error.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.LeaderboardAdapter;
import com.weldanor.earningmasterapp.model.Leaderboard_model;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderA extends AppCompatActivity {

    /**
     * Collects only entries whose rank is outside 1 to 3, in feed order.
     */
    List<Leaderboard_model> leaders = new ArrayList<>();
    LeaderboardAdapter adapter;
    RecyclerView recyclerView;
    Activity activity;
    private Dialog dialogLodding;
    private CircleImageView leader_three_img, leader_two_img, leader_user_one_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Play Games");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        leader_user_one_img = findViewById(R.id.leader_user_one_img);
        leader_three_img = findViewById(R.id.leader_three_img);
        leader_two_img = findViewById(R.id.leader_two_img);

        // Shown before the request is queued; each of the two Volley callbacks dismisses it.
        AppController.lodingDialog(activity);
        recyclerView = findViewById(R.id.RecyclerView);
        fetchDataFromServer();
    }

    private void fetchDataFromServer() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, API.LEADER_API, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing runs before the dismiss call. JSON errors are caught inside
                        // processJsonResponse, so the dialog is still dismissed when parsing
                        // fails.
                        processJsonResponse(response);
                        AppController.DismissLoding();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppController.DismissLoding();
                Toast.makeText(activity, "Request failed", Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created for each fetch.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    private void processJsonResponse(JSONObject jsonResponse) {
        try {
            JSONArray feedArray = jsonResponse.getJSONArray("feed");
            // ranks must hold at least as many entries as feed. A shorter array makes getInt
            // throw, which skips the remaining entries and the adapter setup.
            JSONArray ranksArray = jsonResponse.getJSONArray("ranks");

            TextView rankOneTextView = findViewById(R.id.rankOneTextView);
            TextView rankTwoTextView = findViewById(R.id.rankTwoTextView);
            TextView rankThreeTextView = findViewById(R.id.rankThreeTextView);

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                // Example: a feed of A, B, C, D with ranks 1, 2, 3, 4 puts A, B and C on the
                // podium and makes D the only list row, with rank 4. If two entries share rank 1,
                // the later one overwrites the first's name and image.
                int rank = ranksArray.getInt(i); // Get rank from "ranks" array

                String name = feedObj.getString("name");
                String image = feedObj.getString("image");
                // The points value is used only for list rows; podium entries show just the name
                // and image.
                String points = feedObj.getString("points");

                if (activity == null) {
                    // If activity is null, return to avoid Glide crash
                    return;
                }

                if (rank == 1) {
                    rankOneTextView.setText(name);
                    Glide.with(activity)
                            .load(image)
                            .placeholder(R.drawable.app_icon)
                            .into(leader_user_one_img);
                } else if (rank == 2) {
                    rankTwoTextView.setText(name);
                    Glide.with(activity)
                            .load(image)
                            .placeholder(R.drawable.app_icon)
                            .into(leader_two_img);
                } else if (rank == 3) {
                    rankThreeTextView.setText(name);
                    Glide.with(activity)
                            .load(image)
                            .placeholder(R.drawable.app_icon)
                            .into(leader_three_img);
                } else {
                    Leaderboard_model item = new Leaderboard_model(name, points, image, rank);
                    leaders.add(item);
                }
            }

            // The adapter is built once after the loop. An empty feed still attaches it, with no
            // rows.
            adapter = new LeaderboardAdapter(leaders, activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
