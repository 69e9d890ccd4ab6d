/*
 * Builds the probation tab. It inflates the layout, sets the separator margins of two item rows
 * and wires a "view more" link to the list screen. It then starts two HTTP requests whose
 * callbacks fill the top banner, the center slideshow and the two rows. Both callbacks write
 * straight into the view fields found in onCreateView, so loadData runs only after every one of
 * them is set. The promotion callback keeps its results in topPromotion and centerPromotions,
 * which persist for the life of the fragment instance.
 */
package com.qualera.daydayfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qualera.daydayfree.common.ProbationItemLinearLayout;
import com.qualera.daydayfree.model.ImageModel;
import com.qualera.daydayfree.model.Promotion;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.slideview.SlideShowViewLayout;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.ArrayList;
import java.util.List;

public class TabProbationFragment extends TabBaseFragment{

    private NetworkImageView topPromotionView;
    private SlideShowViewLayout promotionSlideView;
    /**
     * Sent as typeId to the promotions request and as xbType to the item request, so both ask for
     * the same column.
     */
    private final int typeId = 4; // 4代表试用栏目
    /**
     * Holds the last promotion whose location is "top". It is not reset between loads, so a reload
     * without such an item still shows the one found before.
     */
    private Promotion topPromotion;
    private List<Promotion> centerPromotions = new ArrayList<Promotion>();
    private List<Promotion> promotions = new ArrayList<Promotion>();
    private List<XbInfo> xianBings = new ArrayList<XbInfo>();
    private ProbationItemLinearLayout probation_item1;
    private ProbationItemLinearLayout probation_item2;
    private Context context;

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public int getIconId() {
        return super.getIconId();
    }

    @Override
    public void setIconId(int iconId) {
        super.setIconId(iconId);
    }

    @Override
    public int getFragmentResId() {
        return super.getFragmentResId();
    }

    @Override
    public void setFragmentResId(int fragmentResId) {
        super.setFragmentResId(fragmentResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null parent and not attached; the fragment machinery attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_probation, null, false);
        topPromotionView = (NetworkImageView) view.findViewById(R.id.top_promotion);
        // Hidden until a top promotion arrives, so no empty image area shows before the request
        // answers or when it has none.
        topPromotionView.setVisibility(View.GONE);
        promotionSlideView = (SlideShowViewLayout) view.findViewById(R.id.center_promotion);

        probation_item1 = (ProbationItemLinearLayout) view.findViewById(R.id.probation_item1);
        probation_item2 = (ProbationItemLinearLayout) view.findViewById(R.id.probation_item2);
        View seperateLine1 = (View) probation_item1.findViewById(R.id.seperate_line);
        // Copying the existing params keeps the separator's width and height from the layout while
        // adding margins. The margin values are raw pixels, not dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(seperateLine1.getLayoutParams());
        // The upper row gets space above its separator and the lower row gets space below it,
        // which frames the pair.
        lp1.setMargins(0, 12, 0, 0);
        seperateLine1.setLayoutParams(lp1);

        View seperateLine2 = (View) probation_item2.findViewById(R.id.seperate_line);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(seperateLine2.getLayoutParams());
        lp2.setMargins(0, 0, 0, 12);
        seperateLine2.setLayoutParams(lp2);

        TextView viewMoreView = (TextView) view.findViewById(R.id.view_more);
        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "tag" extra passes a label string for the list screen to show.
                Intent i = new Intent(context, ProbationListActivity.class);
                i.putExtra("tag", "热门试用");
                context.startActivity(i);
            }
        });

        // setCompoundDrawables draws with the drawable's own bounds, so setBounds must run first
        // or the arrow has no size. The sizes 7, 11 and 4 go through Dp2Px, so the arrow scales
        // with screen density.
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.arrow_right);
        int width = CustomUtil.Dp2Px(context, 7);
        int height = CustomUtil.Dp2Px(context, 11);
        int padding = CustomUtil.Dp2Px(context, 4);
        rightDrawable.setBounds(0, 0, width, height);
        viewMoreView.setCompoundDrawablePadding(padding);
        viewMoreView.setCompoundDrawables(null, null,rightDrawable, null);

        // Runs last because both callbacks touch the views and context assigned above.
        loadData();
        return view;
    }

    /**
     * Sends two independent requests and handles each answer in its own callback. They update
     * separate views, so their order of arrival does not matter.
     */
    private void loadData() {
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findPromotions?typeId=" + typeId, new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                // Bodies of two characters or fewer, such as an empty JSON array "[]", are skipped
                // without touching the views.
                if(result.length() > 2){
                    List<Promotion> rJson = new ArrayList<Promotion>();
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    try{
                        // If parsing throws, rJson stays the empty list, so the isEmpty check
                        // below returns after the toast.
                        rJson = gson.fromJson(result, new TypeToken<java.util.List<Promotion>>(){}.getType());
                    }catch (Exception ex){
                        Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
                    }

                    if (!rJson.isEmpty()){
                        // A view built again loads them again; they replace the earlier ones.
                        centerPromotions.clear();
                        for (Promotion item : rJson){
                            // Items with any other location are ignored. If several are "top", the
                            // last one wins.
                            if (item.getLocation().equals("top")){
                                topPromotion = item;
                            }else if(item.getLocation().equals("center")){
                                centerPromotions.add(item);
                            }
                        }
                    }else {
                        return;
                    }

                    if (topPromotion == null){
                        topPromotionView.setVisibility(View.GONE);
                    }else{
                        topPromotionView.setVisibility(View.VISIBLE);
                        // The image comes through the shared ImageLoader from ContextUtil.
                        topPromotionView.setImageUrl(topPromotion.getImgUrl(), ContextUtil.getImageLoader());
                    }
                    if (centerPromotions.size() > 0){

                        List<ImageModel> images = new ArrayList<ImageModel>();
                        for(Promotion p : centerPromotions){
                            // Each center promotion becomes an ImageModel carrying its id, title,
                            // image, source link and detail flag for the slideshow.
                            ImageModel image = new ImageModel(p.getId(), p.getTitle(), p.getImgUrl(), p.getSourceUrl(), p.getHasManualDetail());
                            images.add(image);
                        }
                        // Called only with at least one center item; otherwise the slideshow keeps
                        // what it had.
                        promotionSlideView.setImages(context, images);
                    }
                }
            }
        });

        // Asks for page 1 with four items, one for each slot in the two rows.
        String url = "http://203.0.113.10:8080/DayDayFree/xb/xbservice/findXb?xbType=" + typeId + "&row=4&pages=1";
        HttpUtil.get(url, new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                List<XbInfo> rJson = new ArrayList<XbInfo>();
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                try{
                    Response response = new Response();
                    // A null body or a null result list throws inside the try, shows the toast and
                    // leaves rJson empty.
                    response = gson.fromJson(result, Response.class);

                    if(response != null && response.getResult().size() > 0){
                        rJson = response.getResult();
                    }
                }catch (Exception ex){
                    Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
                }

                List<XbInfo> rResult = new ArrayList<XbInfo>();
                rResult.addAll(rJson);
                // Indices 0 to 3 are read as far as the result holds them. The first two go to the
                // upper row and the next two to the lower row.
                if(!rResult.isEmpty()){
                    List<XbInfo> item1Xbs = new ArrayList<XbInfo>();
                    item1Xbs.add(rResult.get(0));
                    if(rResult.size() > 1) item1Xbs.add(rResult.get(1));
                    // With an empty result neither row is updated, so both keep their earlier
                    // content.
                    probation_item1.setXbInfos(item1Xbs);

                    List<XbInfo> item2Xbs = new ArrayList<XbInfo>();
                    if(rResult.size() > 2) item2Xbs.add(rResult.get(2));
                    if(rResult.size() > 3) item2Xbs.add(rResult.get(3));
                    // With three results, the lower row gets only index 2. With two or fewer, it
                    // gets an empty list.
                    probation_item2.setXbInfos(item2Xbs);
                }
            }
        });
    }
}
