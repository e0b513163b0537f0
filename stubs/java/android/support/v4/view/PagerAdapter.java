// Stand-in for the support library's PagerAdapter: the page-adapter contract a ViewPager asks.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks the real adapter's other methods, notifyDataSetChanged among them.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public float getPageWidth(int position) {
        return 1f;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem");
    }
}
