/*
 * The pager brackets each update pass with startUpdate and finishUpdate. Within a pass,
 * instantiateItem and destroyItem queue attach, add and detach operations on one lazily begun
 * transaction, which finishUpdate commits at once. A fragment's tag, built from the container id
 * and getItemId, lets a later pass find the same fragment again. primaryItem records which
 * fragment currently has menu visibility and the user-visible hint.
 */
package com.ksyun.android.ddlive.ui.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that are fragments. Each page's fragment is added once, tagged by pager id and item id,
 * and afterwards only detached and attached again as the pager moves, so it keeps its instance.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Creates the fragment of a page not shown before.
     */
    public abstract Fragment getItem(int position);

    /**
     * The position is the default id. Overriding it lets tags follow page content rather than the
     * index when pages move.
     */
    public long getItemId(int position) {
        return position;
    }

    public static String makeFragmentName(int viewId, long id) {
        // For example, view id 7 and item id 3 give "ksyun:pager:7:3".
        return "ksyun:pager:" + viewId + ":" + id;
    }

    /**
     * The transaction is begun only when a pass actually adds, attaches or detaches something, so
     * a pass with no changes commits nothing.
     */
    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The id goes into every tag and is also the container that new fragments are added to, so
        // a pager without one is refused.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment found by its tag was detached earlier, or restored by the manager, so it is
        // re-attached and keeps its instance. Otherwise getItem creates a new one.
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, name);
        }
        // Pages start with menu and user hint off unless they are already the primary page.
        // setPrimaryItem turns these on for the page the pager settles on.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detach keeps the fragment in the manager under its tag, so instantiateItem can find it
        // again.
        transaction().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the same fragment is passed again. A null object only clears the
        // previous primary.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // The field is cleared before committing, so the next pass begins a new transaction
            // even if the commit throws. commitNowAllowingStateLoss runs the operations
            // synchronously, even after state has been saved.
            FragmentTransaction pending = transaction;
            transaction = null;
            pending.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment's view exists only after its transaction commits, so this matches only once
        // finishUpdate has run.
        return ((Fragment) object).getView() == view;
    }
}
