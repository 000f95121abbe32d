/*
 * Binds one answer row of a live poll. The row shows the option text and its vote percentage, and
 * before the user has voted it also shows a check or uncheck icon taken from the option's
 * isChecked flag. hasPolled is fixed when the holder is built, so a new value only reaches these
 * rows when the question holder rebuilds the nested adapter, which creates new holders.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.LivePollOption;

public class LivePollOptionHolder extends RecyclerViewHolder {

    View view;
    TextView optiontv, resultTv;
    public ImageView optionImgView;
    public CheckBox checkBox;
    /**
     * Copied from the question's state at construction. setData reads it to choose between tick
     * icons and visible results.
     */
    public boolean hasPolled;

    public LivePollOptionHolder(View itemView, Boolean hasPolled) {
        super(itemView);
        this.view = itemView;
        this.hasPolled = hasPolled;

        //call init
        init();
    }

    private void init() {
        optiontv = view.findViewById(R.id.optionTv);
        resultTv = view.findViewById(R.id.answerTv);
        optionImgView = view.findViewById(R.id.option);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);
        if (itemObject instanceof LivePollOption) {
            LivePollOption pollOption = (LivePollOption) itemObject;
            optiontv.setText(pollOption.option);
            resultTv.setText(pollOption.getPercentage_of_votes());
            // Before voting, the icon mirrors isChecked on every bind, so a recycled row never
            // keeps another option's tick.
            if (!hasPolled) {
                optionImgView.setImageResource(pollOption.isChecked ? R.mipmap.ic_check : R.mipmap.ic_uncheck);
            }
            // The result text was already set above, so this step only makes it visible once the
            // user has voted.
            if (hasPolled) {
                resultTv.setVisibility(View.VISIBLE);
                resultTv.setText(pollOption.getPercentage_of_votes());
            }
        }
    }
}
