/*
 * Shows a two-item dropdown list of "my posts" and "my comments" inside a RelativeLayout. Each
 * item maps to the value "1" or "2". A click updates showText and reports the value and label
 * through OnSelectListener. showText starts as a general "all updates" label until a selection is
 * made. show and hide do nothing.
 */
package com.umeng.comm.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.comm.ui.R;

public class CustomMyActionViewMiddle extends RelativeLayout implements CustomViewBaseAction {

    /**
     * Parallel arrays: the label at each index pairs with the value at the same index, so they
     * must stay the same length.
     */
    private String[] items = new String[] {  "我的发布", "我的评论"};
    private String[] itemsValue = new String[] { "1", "2"};

    private Context mContext;

    private OnSelectListener mOnSelectListener;

    private String showText="全部动态";
    private String mSelectedValue;

    public String getShowText(){
        return showText;
    }
    public CustomMyActionViewMiddle(Context context) {
        super(context);
        init(context);
    }
    public CustomMyActionViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CustomMyActionViewMiddle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private ListView mListView;
    private CustomTextAdapter adapter;
    private void init(Context context){
        mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so findViewById below can find
        // the list.
        inflater.inflate(R.layout.custom_view_distance, this,true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_choosearea_bg_mid));
        mListView = (ListView)findViewById(R.id.listView);
        adapter = new CustomTextAdapter(context, items);
        adapter.setTextSize(18);

        // Preselect the item whose value matches mSelectedValue
        if(mSelectedValue != null) {
            // The first value equal to mSelectedValue wins; its label becomes showText.
            for (int i = 0; i < itemsValue.length; i++) {
                if (itemsValue[i].equals(mSelectedValue)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = items[i];
                    break;
                }
            }
        }

        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CustomTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener a click changes nothing here, not even showText.
                if(mOnSelectListener != null){
                    showText=items[position];
                    // Passes the clicked row's value and label, for example value "2" with the
                    // comments label for position 1.
                    mOnSelectListener.getValue(itemsValue[position],items[position]);
                }
            }
        });
    }
    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener=onSelectListener;
    }
    public interface OnSelectListener{
        public void getValue(String value, String showText);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }
}
