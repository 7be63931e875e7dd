/*
 * Supplies ListView rows where row 0 is a banner slider and every other row shows a title and
 * drawable from the items list. The slider holds four slides, and each slide's title is matched to
 * marketUrls by its index in titles. Tapping a slide reads the title back from the slide's bundle
 * and passes the matching store URL to the hosting MobMainActivity. Text rows reuse convert views
 * through a tagged ViewHolder, while the banner is built fresh on each call.
 */
package com.zentabex.hd4kiptvplayervideoslist.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.zentabex.hd4kiptvplayervideoslist.R;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MobMainActivity;

import java.util.HashMap;
import java.util.List;

public class HeaderListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Position indexes this list directly, so the header takes the place of entry 0, which is
     * never displayed.
     */
    private List<MenuItem2> items;

    /**
     * Must stay in the same order as titles, because the click handler maps the title at index i
     * to the URL at index i.
     */
    static String[] marketUrls = {
            "market://details?id=com.example.promoone",
            "market://details?id=com.example.promotwo",
            "market://details?id=com.example.promothree",
            "market://details?id=com.example.promofour"};

    String[] titles = {"Radio, Music & Songs App",
            "Bible songs with Lyrics App",
            "Torchlight against Cancer",
            "Name meanings, Origin with Pronunciation"};

    public HeaderListAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the list entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The header is inflated anew on every call and convertView is ignored, so the slides are
        // rebuilt each time row 0 is bound.
        if(position==0){
            View retval = inflater.inflate(R.layout.listview_header, parent, false);
            SliderLayout mDemoSlider = (SliderLayout)retval.findViewById(R.id.slider_header);
            // Keyed by title in a HashMap, so slide order follows the map's iteration order rather
            // than the order of the titles array.
            HashMap<String,Integer> file_maps = new HashMap<String, Integer>();
            file_maps.put(titles[0],R.drawable.radio);
            file_maps.put(titles[1],R.drawable.bible);
            file_maps.put(titles[2],R.drawable.torch);
            file_maps.put(titles[3],R.drawable.babynames);

            for(String name : file_maps.keySet()){
                TextSliderView textSliderView = new TextSliderView(context);
                textSliderView
                        .description(name)
                        .image(file_maps.get(name).intValue()).setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView sliderView) {
                                // Reads the title stored under "extra" below; a slide without one
                                // does nothing on click.
                                String clickedSliderTitle = (String) sliderView.getBundle().get("extra");
                                if (clickedSliderTitle==null) return;
                                String marketUrl = null;
                                if (clickedSliderTitle.equals(titles[0]))
                                    marketUrl = marketUrls[0];
                                else if (clickedSliderTitle.equals(titles[1]))
                                    marketUrl = marketUrls[1];
                                else if (clickedSliderTitle.equals(titles[2]))
                                    marketUrl = marketUrls[2];
                                else if (clickedSliderTitle.equals(titles[3]))
                                    marketUrl = marketUrls[3];

                                ((MobMainActivity)context).openRateUrl(marketUrl);

                            }
                        });

                // keep the title so the click handler can find the matching store link
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("extra",name);

                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Sets the slider's duration to 4000 ms.
            mDemoSlider.setDuration(4000);

            return retval;
        }else{
            ViewHolder holder =null;

            // The header layout returned for row 0 is never tagged, so when it comes back as a
            // convert view a fresh text row is inflated instead of reusing it.
            if(convertView == null || convertView.getTag() == null){
                holder = new ViewHolder();

                View retval = inflater.inflate(R.layout.listview_with_text_image, parent, false);
                holder.title = (TextView) retval.findViewById(R.id.textView);
                holder.image = (ImageView) retval.findViewById(R.id.imageView);
                retval.setTag(holder);
                convertView = retval;
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder!=null) {
                holder.title.setText(items.get(position).getTitle());
                // getIdentifier resolves the item's image name to a drawable id in this package at
                // runtime, so the name must match a drawable resource.
                int imageId = context.getResources().getIdentifier(items.get(position).getImageName(), "drawable", context.getPackageName());
                Glide.with(context).load(imageId).into(holder.image);
            }
        }

        return convertView;
    }


}
