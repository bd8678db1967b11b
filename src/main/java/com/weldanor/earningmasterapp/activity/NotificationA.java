/*
 * Reuses TransactionHistoryA's screen, loading dialog and empty-list handling. It changes only the
 * title, the endpoint, and how each response row becomes a model for Notification_Adapter.
 */
package com.weldanor.earningmasterapp.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.adapter.Notification_Adapter;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.model.Notification_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The notifications from the server (Notification_Adapter), on the list screen of TransactionHistoryA. */
public class NotificationA extends TransactionHistoryA {

    @Override
    protected String title() {
        return "Notifications";
    }

    @Override
    protected String url() {
        return API.NOTIFICATION_API;
    }

    /**
     * Called from the parent's response callback on a worker thread with a non-empty array; a row
     * missing title or date throws, and the parent then shows Nothing found.
     */
    @Override
    protected RecyclerView.Adapter<?> adapterFor(JSONArray rows) throws JSONException {
        ArrayList<Notification_Model> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject rlist = rows.getJSONObject(i);
            list.add(new Notification_Model(rlist.getString("title"), rlist.getString("date")));
        }
        return new Notification_Adapter(activity, list);
    }
}
