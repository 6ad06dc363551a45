/*
 * Pages one image per tour step. Each page is a full-size ImageView created on demand, filled by
 * Picasso from the step's screen_url with the CDN signature appended, and removed from the
 * container when the pager discards it.
 */
package org.talroro.sdk.feature.details.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.player.sdk.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.talroro.sdk.restapi.model.TourSteps;

public class ViewPagerSlideShowImageAdapter extends PagerAdapter {
    public Context mContext;
    public List<TourSteps> mSteps;
    public String mCDNSignature;

    // Constructor
    public ViewPagerSlideShowImageAdapter(Context context, List<TourSteps> steps, String signature)  {
        this.mContext = context;
        this.mSteps = steps;
        this.mCDNSignature = signature;
    }

    @Override
    public int getCount() {
        // A null step list counts as zero pages.
        return mSteps != null?mSteps.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView slideImageView = new ImageView(mContext);
        slideImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // Without a signature the page stays an empty ImageView, and no placeholder is shown
        // either.
        if(mSteps != null && mSteps.size() > 0 && mCDNSignature != null) {
            // The signature is appended as is with no separator. For example, step1.png plus
            // ?sig=abc gives step1.png?sig=abc.
            String url  = mSteps.get(position).screen_url + mCDNSignature;
            Picasso.with(mContext).load(url).placeholder(R.drawable.broken_video_image).into(slideImageView);
        }



        // The new page is inserted at child index 0 instead of being appended.
        container.addView(slideImageView, 0);
        return slideImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    public void setSelectData(TourSteps item){
    }
}
