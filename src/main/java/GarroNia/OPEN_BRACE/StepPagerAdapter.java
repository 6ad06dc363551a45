package GarroNia.OPEN_BRACE;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.talroro.sdk.restapi.model.TourSteps;

import java.util.List;

/**
 * One ImageFragment page per step of the slideshow: the step's screen_url followed by the
 * signature.
 */
public class StepPagerAdapter extends FragmentPagerAdapter {

    private final List<TourSteps> steps;
    private final String signature;

    public StepPagerAdapter(FragmentManager fm, Context context, List<TourSteps> steps, String signature) {
        super(fm);
        this.steps = steps;
        this.signature = signature;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(steps.get(position).screen_url + signature);
    }

    @Override
    public int getCount() {
        return steps == null ? 0 : steps.size();
    }
}
