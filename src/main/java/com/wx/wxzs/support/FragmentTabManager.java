/*
 * Keeps one visible fragment per container by caching fragments in a SparseArray under
 * caller-chosen int keys and swapping visibility through FragmentUtils. mShownKey tracks the
 * visible entry. It starts at Integer.MIN_VALUE, which means nothing is shown unless a fragment
 * was stored under that key, so the first show hides nothing.
 */
package com.wx.wxzs.support;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.wx.wxzs.util.FragmentUtils;

import java.util.ArrayList;

/**
 * des   :Fragment:通过索引显示和隐藏,一个页面上只有一个fragment显示
 */
public class FragmentTabManager {

    private int mShownKey = Integer.MIN_VALUE;
    private int mContainerId;
    private FragmentManager mFragmentManager;
    private SparseArray<Fragment> mFragments;

    /**
     * 构造
     *
     * @param containerId     fragment容器的id
     */
    public FragmentTabManager(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mFragments = new SparseArray<>();
    }

    /**
     * 初始化fragment
     * 只是为了维护fragments
     */
    public void initFragment(Fragment fragment, int key) {
        // A key that is already present is ignored entirely, and both the stored fragment and the
        // shown key stay as they were.
        if (mFragments.get(key) != null) {
            return;
        }
        //显示第一个Fragment
        mShownKey = key;
        // Every new key becomes the shown key, so after several calls the last key added is the
        // one tracked.
        mFragments.put(key, fragment);
        FragmentUtils.addFragment(mFragmentManager, fragment, mContainerId);
    }

    /**
     * 根据k-v添加显示fragment
     */
    public void showFragment(Class<? extends Fragment> fragmentClass, int key) {
        // Showing the key that is already shown does nothing, even if fragmentClass differs from
        // the stored fragment's class.
        if (key == mShownKey) {
            return;
        }
        Fragment toShowFragment = mFragments.get(key);
        Fragment shownFragment = mFragments.get(mShownKey);
        if (toShowFragment == null) {
            try {
                // Needs an accessible no-argument constructor; any failure is caught below.
                toShowFragment = fragmentClass.newInstance();
                mFragments.put(key, toShowFragment);
                if (shownFragment != null) {
                    FragmentUtils.hideAddFragment(shownFragment, toShowFragment, mContainerId);
                } else {
                    FragmentUtils.addFragment(mFragmentManager, toShowFragment, mContainerId);
                }
            } catch (Exception e) {
                // Nothing new is shown, so the shown key stays as it was.
                e.printStackTrace();
                return;
            }
        } else {
            if (shownFragment != null) {
                FragmentUtils.hideShowFragment(shownFragment, toShowFragment);
            } else {
                FragmentUtils.showFragment(toShowFragment);
            }
        }
        mShownKey = key;

    }

    /**
     * When the key is cached, the stored fragment is used and toShowFragment is ignored, though it
     * must still be non-null; otherwise toShowFragment is cached under the key and added.
     */
    public void showFragment(int key, Fragment toShowFragment) {
        if (key == mShownKey) {
            return;
        }
        if (toShowFragment == null){
            throw new NullPointerException("ToShowFragment dont be added!");
        }
        Fragment fragment = mFragments.get(key);
        Fragment shownFragment = mFragments.get(mShownKey);
        if (fragment != null) {
            if (shownFragment != null) {
                FragmentUtils.hideShowFragment(shownFragment, fragment);
            } else {
                FragmentUtils.showFragment(fragment);
            }
        } else {
            mFragments.put(key, toShowFragment);
            if (shownFragment != null) {
                FragmentUtils.hideAddFragment(shownFragment, toShowFragment, mContainerId);
            } else {
                FragmentUtils.addFragment(mFragmentManager, toShowFragment, mContainerId);
            }
        }
        mShownKey = key;
    }

    /**
     * 获取当前显示的key
     */
    public int getShownKey() {
        return mShownKey;
    }

    /**
     * 根据key获取fragment
     */
    public Fragment getFragmentByKey(int key) {
        return mFragments.get(key);
    }

    /**
     * 返回当前显示的fragment
     */
    public Fragment getShownFragment() {
        // Null when nothing has been shown yet or when clearFragments removed the shown key.
        return mFragments.get(getShownKey());
    }




    /**
     * 清除fragments中的fragment
     * 清除指定索引的fragment
     */
    public void clearFragments(ArrayList<Integer> keys) {
        // Keys with no cached fragment are skipped. mShownKey does not change, so if the shown key
        // is cleared, the next show finds no shown fragment and adds or shows without hiding
        // anything.
        for (int i = 0; i < keys.size(); i++) {
            Fragment needKillFragment = mFragments.get(keys.get(i));
            if (null != needKillFragment) {
                FragmentUtils.removeFragment(needKillFragment);
                mFragments.remove(keys.get(i));
            }
        }
    }

    public void clearAllSecondaryFragment() {


    }

}
