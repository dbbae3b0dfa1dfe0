package com.ksyun.android.ddlive.ui.widget.unlimitedpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.ui.widget.viewpager.PagerAdapter;

/**
 * Wraps the real adapter for UnlimitedPager. While looping (more than one real page) it adds a
 * copy of the last page before the first and a copy of the first after the last, so inner
 * position 0 is real count - 1 and inner count + 1 is real 0. A real page shown at two inner
 * positions at once shares one object and is destroyed only when neither shows it.
 */
public class UnlimitedLoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private boolean boundaryCaching;
    private boolean boundaryLooping = true;
    // real position -> page object, and how many inner positions show it
    private final SparseArray<Object> shown = new SparseArray<>();
    private final SparseIntArray shownCount = new SparseIntArray();
    // inner position -> page object shown there
    private final SparseArray<Object> shownAt = new SparseArray<>();
    // first/last real pages kept alive while boundary caching is on
    private final SparseArray<Object> cached = new SparseArray<>();
    private ViewGroup lastContainer;

    public UnlimitedLoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // A change in the real adapter also changes the inner count, so it is passed on to the
        // pager.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    private boolean isLooping() {
        // With one page or none there are no copies, and inner positions equal real ones.
        return boundaryLooping && getRealCount() > 1;
    }

    public void setBoundaryLooping(boolean flag) {
        if (boundaryLooping != flag) {
            boundaryLooping = flag;
            notifyDataSetChanged();
        }
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        // Only a container seen in an earlier startUpdate can destroy the cached pages. Until then
        // the cache is left as it is.
        if (!flag && lastContainer != null) {
            for (int i = 0; i < cached.size(); i++) {
                adapter.destroyItem(lastContainer, cached.keyAt(i), cached.valueAt(i));
            }
            cached.clear();
        }
    }

    public int toRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        return UnlimitedPager.toRealPosition(position, getRealCount());
    }

    public int toInnerPosition(int realPosition) {
        // For example, real 0 is inner 1.
        return isLooping() ? realPosition + 1 : realPosition;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        // For example, 3 real pages give 5 inner positions, showing real 2, 0, 1, 2, 0.
        return isLooping() ? count + 2 : count;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        lastContainer = container;
        adapter.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = toRealPosition(position);
        // This reuses the object when the real page is already shown at another inner position.
        // With 3 pages, inner 0 and inner 3 both show real 2.
        Object object = shown.get(real);
        if (object == null) {
            object = cached.get(real);
            // A cached boundary page is reused and leaves the cache, since it is now shown again.
            cached.remove(real);
            if (object == null) {
                object = adapter.instantiateItem(container, real);
            }
            shown.put(real, object);
        }
        // The count rises once per inner position, and destroyItem lowers it the same way.
        shownCount.put(real, shownCount.get(real) + 1);
        shownAt.put(position, object);
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        shownAt.remove(position);
        // The real position is taken from the object where known. After a data change the inner
        // position may map to another page.
        int real = shown.indexOfValue(object) >= 0 ? shown.keyAt(shown.indexOfValue(object))
                : toRealPosition(position);
        int count = shownCount.get(real) - 1;
        // While another inner position still shows this page, it is kept.
        if (count > 0) {
            shownCount.put(real, count);
            return;
        }
        shownCount.delete(real);
        shown.remove(real);
        // With caching on, the first and last real pages are kept for reuse instead of being
        // destroyed.
        if (boundaryCaching && (real == 0 || real == getRealCount() - 1)) {
            cached.put(real, object);
        } else {
            adapter.destroyItem(container, real, object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    /**
     * Keeps a page where it is, boundary copies included, while every inner position showing it
     * still maps to its real position; pages past the real count, or whose positions now map to
     * another page, go.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = shown.indexOfValue(object);
        if (index < 0) {
            // Objects this wrapper does not track are left to the real adapter.
            return adapter.getItemPosition(object);
        }
        int real = shown.keyAt(index);
        for (int i = 0; i < shownAt.size(); i++) {
            int inner = shownAt.keyAt(i);
            if (shownAt.valueAt(i) == object && (real >= getRealCount() || inner >= getCount()
                    || toRealPosition(inner) != real)) {
                return POSITION_NONE;
            }
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
