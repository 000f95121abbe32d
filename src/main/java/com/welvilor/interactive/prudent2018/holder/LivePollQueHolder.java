/*
 * Binds one live-poll question: it shows the title, builds a nested list of option rows, tracks a
 * single picked option and sends the vote to the server. setData copies the poll's id, voted flag
 * and option list into fields, marks the remembered pick again, then rebuilds the nested adapter.
 * The option click listener and the submit button both read selectedOption and hasPolled. After a
 * successful save, the raw response and this row's position go to the listener's reloadData.
 * Before voting the button reads Submit, and after voting it reads View Updated Result and sends
 * the save with an empty option.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.LivePollItem;
import com.welvilor.interactive.prudent2018.structure.LivePollOption;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LivePollQueHolder extends RecyclerViewHolder {

    View view;
    TextView questionTv;
    Button submitBtn;
    RecyclerView ansRecyclerview;
    ApiCalling apiCall;
    SessionManager session;
    /**
     * The poll id as text. setData sets it from the poll's numeric id, and savePoll sends it as
     * poll_id.
     */
    String id;

    ArrayList<LivePollItem> queList = new ArrayList<>();
    /**
     * Points at the bound poll's own option list, so tick changes made here write into the poll
     * item's option objects.
     */
    ArrayList<LivePollOption> optionList = new ArrayList<>();
    RecyclerViewAdapter adapter;
    LivePollOptionChangedListener listener;
    /**
     * The option currently ticked, or null. It starts as the value given to the constructor and is
     * cleared when the holder is bound to a different poll.
     */
    LivePollOption selectedOption;

    /**
     * Taken from the bound poll. It decides whether ticks may change, how the button looks, which
     * option rows are built and what option_id the save sends.
     */
    boolean hasPolled = false;

    /**
     * Callbacks to the owner of the list. This class calls reloadData after each successful save.
     */
    public interface LivePollOptionChangedListener {
        void optionSelectionChanged(LivePollOption item, int position);
        void reloadData(String response, int position);
    }

    public LivePollQueHolder(View itemView, LivePollOption livePollOption, LivePollOptionChangedListener listener) {
        super(itemView);
        this.view = itemView;

        //initialization
        init();
        selectedOption = livePollOption;

        this.listener = listener;
    }

    private void init() {
        apiCall = new ApiCalling(view.getContext());
        session = new SessionManager(view.getContext());
        questionTv = view.findViewById(R.id.tv_question);
        submitBtn = view.findViewById(R.id.btn_submit);

        // SUBMIT BUTTON CALLBACK
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before voting, a pick is required. After voting, the button sends the save again
                // with no option, and the response is passed on through reloadData.
                if (!hasPolled) {
                    if (selectedOption != null) {
                        savePoll();
                    } else {
                        Toast.makeText(view.getContext(), "Please select an option", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    savePoll();
                }
            }
        });

    }

    /**
     * Builds the POST parameters from the session's user id and event id, plus the poll id and
     * option id, then sends them with the session's auth token.
     */
    private void savePoll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));
        params.put("poll_id", id);
        // After voting, option_id is sent as an empty string. Before voting, it carries the picked
        // option's numeric id as text.
        if (hasPolled) {
            params.put("option_id", "");
        } else {
            if (selectedOption != null) {
                params.put("option_id", String.valueOf(selectedOption.id));
            } else {
                Toast.makeText(view.getContext(), "Please select an option.", Toast.LENGTH_LONG).show();
            }
        }

        String token = session.getDetails().get("authToken");
        apiCall.apiCall(view.getContext(), Url.SAVE_POLL, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int requestType, String response, String message) {

                // The position is read when the response arrives, so it names the row's place at
                // that moment.
                if (listener != null) {
                    listener.reloadData(response, getAdapterPosition());
                    Log.d("response_savepoll", "onSuccess: " + response);
                }
            }

            @Override
            public void onError(int requestType, VolleyError error) {

            }
        });
    }

    /**
     * Each call makes a new layout manager and a new adapter over the current optionList and sets
     * them on the nested list. The option holders are therefore rebuilt and pick up the current
     * hasPolled.
     */
    private void setUpRecyclerview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        ansRecyclerview = view.findViewById(R.id.optionRecyclerview);
        ansRecyclerview.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(view.getContext(), optionList, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livepoll_option, parent, false);
                return new LivePollOptionHolder(layoutView, hasPolled);
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                // The selection changes only before voting. Tapping the selected option toggles
                // its tick, and an unticked option is no longer the one sent. Tapping another
                // option unticks the old one.
                if (itemObject instanceof LivePollOption && !hasPolled) {
                    LivePollOption livePollOption = (LivePollOption) itemObject;
                    // For example, with options A and B and nothing picked: tapping A ticks it and
                    // selects A; tapping B then unticks A, ticks B and selects B; tapping B again
                    // unticks it and leaves selectedOption null.
                    if (selectedOption != null) {
                        if (selectedOption.equals(livePollOption)) {
                            if (livePollOption.isChecked) {
                                livePollOption.isChecked = false;
                            } else {
                                livePollOption.isChecked = true;
                            }
                            selectedOption = livePollOption.isChecked ? livePollOption : null;
                        } else {
                            selectedOption.isChecked = false;
                            livePollOption.isChecked = true;
                            selectedOption = livePollOption;
                        }
                    } else {
                        livePollOption.isChecked = true;
                        selectedOption = livePollOption;
                    }
                    adapter.notifyDataSetChanged();
                    // Rebuilding the adapter recreates the option rows from the updated isChecked
                    // flags.
                    setUpRecyclerview();
                }
            }
        });
        adapter.allowsSingleSelection = true;
        ansRecyclerview.setAdapter(adapter);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);
        if (itemObject instanceof LivePollItem) {
            LivePollItem pollItem = (LivePollItem) itemObject;
            // A holder reused for another poll drops the pick made on the earlier one.
            if (selectedOption != null && selectedOption.parentId != pollItem.id)
                selectedOption = null;
            id = Integer.toString(pollItem.id);
            hasPolled = pollItem.hasPolled;
            questionTv.setText(pollItem.title);
            optionList = pollItem.pollOptionsList;
            // Every tick is cleared first, then only the option equal to the remembered pick is
            // ticked again. Ticks from an earlier bind therefore don't carry over.
            for (LivePollOption op : optionList) {
                op.isChecked = false;
                if (selectedOption != null) {
                    if (op.equals(selectedOption)) {
                        op.isChecked = true;
                    }
                }
            }
            // This runs after hasPolled and optionList are updated, so the new option holders see
            // this poll's state.
            setUpRecyclerview();
            // The button's label, text color and border follow the voted state. They are set in
            // both branches because holders are reused across polls.
            if (hasPolled) {
                submitBtn.setText("View Updated Result");
                submitBtn.setTextColor(Color.parseColor("#06b12e"));
                submitBtn.setBackground(view.getContext().getDrawable(R.drawable.border_button_green));
            } else {
                submitBtn.setText("Submit");
                submitBtn.setTextColor(Color.parseColor("#92b3f9"));
                submitBtn.setBackground(view.getContext().getDrawable(R.drawable.border_button_bg));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
