/*
 * Keeps one shared record of the fragments shown in a container, in display order, and drives
 * FragmentManager transactions from it. showFragment hides every other stacked fragment and either
 * brings a stacked instance to the top or adds a new one, replacing any stacked fragment of the
 * same simple class name; the remove methods pop or drop entries and most then show what is left
 * on top. currentFragment is tracked apart from the stack: showFragment, popToFragment and the
 * one-argument removeFragment set it, while the other removals leave it as is. Transactions commit
 * with commitAllowingStateLoss, and many methods catch and print exceptions instead of passing
 * them on.
 */
package com.jalnorex.zpubuibas.viewmanager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.zpubuibas.fragment.base.BaseFragment;

import java.util.Iterator;

/**
 * 文件描述：FragmentStack.java的实现类，用于FragmentStack管理
 */
public class FragmentStack {
    /**
     * Last fragment shown or restored; it can differ from the stack top after removeFragment(fm,
     * remove), removeDetail or the clear methods.
     */
    private Fragment currentFragment;

    /**
     * Returns the live stack itself, so changes made through it bypass the transactions made here.
     */
    public Stack<Fragment> getStack() {
        return m_Stack;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * 显示Fragment的几种规则：
     * <p>
     * A、如果是新的Fragment，则直接放入到集合中去，
     * 之前的Fragemnt隐藏掉，将新Fragment添加显示出来。
     * <p>
     * B、如果是已经在此集合里面，那么先将此Fragment
     * 转至栈顶,然后隐藏之前的Fragment，显示此Fragment。
     * <p>
     * C、如果是依附于其他Fragment的，则新Fragment不为空，
     * 将其从栈中移除销毁掉
     */
    private Stack<Fragment> m_Stack = new Stack<Fragment>();


    // ------------------------------------------------------------
    private static FragmentStack m_Instance;

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two racing
     * threads from each creating one.
     */
    public static FragmentStack getInstance() {

        if (m_Instance == null) {
            synchronized (FragmentStack.class) {
                if (m_Instance == null) {
                    m_Instance = new FragmentStack();
                }
            }
        }

        return m_Instance;
    }

    /**
     * 显示Fragment
     *
     * @param containerId
     * @param fragmentManager
     * @param show
     */
    public void showFragment(int containerId, FragmentManager fragmentManager, Fragment show) {
        try {
            FragmentTransaction transtaction = fragmentManager.beginTransaction();
            // The tag is the simple class name, which is also how hideOtherFragment(transaction,
            // tag) finds an older instance of the same class to replace.
            String tag = show.getClass().getSimpleName();
            currentFragment = show;
            // Membership is by identity: only this exact instance takes the show-and-move-to-top
            // path.
            if (isInStack(show)) {
                hideOtherFragment(transtaction, show);
                transtaction.show(show);
                transtaction.commitAllowingStateLoss();
                moveToStackTop(show);
            } else {
                // An instance already added but not in this stack is left alone; currentFragment
                // has still been set to it above.
                if (show.isAdded()) {
                    return;
                }
                // For stack [A, B] and a new instance B2 of B's class, the old B is removed from
                // both the transaction and the stack and A is hidden; pushing B2 then gives [A,
                // B2].
                hideOtherFragment(transtaction, tag);

                addToStack(show);
                transtaction.add(containerId, show, tag);
                transtaction.commitAllowingStateLoss();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 显示Fragment，并传入附带对象
     *
     * @param containerId
     * @param fragmentManager
     * @param show
     * @param streetViewSource
     */
    public void showFragment(int containerId, FragmentManager fragmentManager, Fragment show, Object streetViewSource) {
        try {
            FragmentTransaction transtaction = fragmentManager.beginTransaction();
            String tag = show.getClass().getSimpleName();
            // show must be a BaseFragment; otherwise the cast throws ClassCastException, which is
            // caught, so nothing is shown and currentFragment is unchanged.
            BaseFragment fragment = (BaseFragment) show;
            fragment.setObject(streetViewSource);
            currentFragment = show;
            if (isInStack(show)) {
                hideOtherFragment(transtaction, show);
                transtaction.show(show);
                transtaction.commitAllowingStateLoss();
                moveToStackTop(show);
            } else {
                if (show.isAdded()) {
                    return;
                }
                hideOtherFragment(transtaction, tag);
                addToStack(show);
                transtaction.add(containerId, show, tag);
                transtaction.commitAllowingStateLoss();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public Fragment gerPreFragment() {
        Fragment fragment = null;
        try {
            // peek() returns null on an empty stack and prePeek() returns null below two entries,
            // so [A, B] gives A and [A] gives null.
            if (m_Stack.peek() != null) {
                fragment = m_Stack.prePeek();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return fragment;
    }

    /**
     * 移除指定Fragment
     *
     * @param fragmentManager
     * @param remove
     */
    public void removeFragment(FragmentManager fragmentManager, Fragment remove) {
        try {
            // removeElement matches by identity; a fragment not in the stack leaves the stack as
            // it was, but the transaction still removes it.
            m_Stack.removeElement(remove);

            Fragment current = m_Stack.peek();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.remove(remove);
            // peek() is null once the stack is empty, so then only the removal is committed.
            if (current != null) {
                transaction.show(current);
            }

            transaction.commitAllowingStateLoss();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 移除顶部
     *
     * @param fragmentManager
     */
    public void removeFragment(FragmentManager fragmentManager) {

        try {
            Fragment remove = m_Stack.pop();

            FragmentTransaction transaction = null;
            transaction = fragmentManager.beginTransaction();

            if (remove != null) {
                transaction.remove(remove);
            }

            // currentFragment becomes the new top, or null when the popped fragment was the last
            // one.
            currentFragment = m_Stack.peek();

            if (currentFragment != null) {
                transaction.show(currentFragment);
            }

            transaction.commitAllowingStateLoss();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 移除详细
     *
     * @param fragmentManager
     */
    public void removeDetail(FragmentManager fragmentManager) {
        try {
            // Pops and removes the top but shows nothing in its place and leaves currentFragment
            // as is, so the caller decides what becomes visible.
            Fragment remove = m_Stack.pop();

            FragmentTransaction transaction = null;
            transaction = fragmentManager.beginTransaction();

            if (remove != null) {
                transaction.remove(remove);
            }

            transaction.commitAllowingStateLoss();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 移除所有Fragment，释放资源
     *
     * @param fragmentManager
     */
    public void removeAllFragment(FragmentManager fragmentManager) {
        try {
            Iterator<Fragment> iter = m_Stack.iterator();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // All removals go into one transaction, and the stack is cleared only after that
            // commit; an exception before then leaves the stack intact.
            while (iter.hasNext()) {
                Fragment rem = iter.next();
                transaction.remove(rem);
            }
            transaction.commitAllowingStateLoss();

            m_Stack.clear();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 是否为空
     *
     * @return
     */
    public boolean isEmpty() {
        return m_Stack.isEmpty();
    }

    // 内部方法
    // --------------------------------------------------

    public void hideOtherFragment(FragmentTransaction transaction, Fragment show) {

        try {
            Iterator<Fragment> iter = m_Stack.iterator();

            while (iter.hasNext()) {
                Fragment hide = iter.next();

                // Comparison is by identity, so another instance of the same class is hidden, not
                // kept.
                if (show == hide) {
                    continue;
                }

                transaction.hide(hide);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void hideOtherFragment(FragmentTransaction transaction, String tag) {
        Iterator<Fragment> iter = m_Stack.iterator();

        while (iter.hasNext()) {
            Fragment hide = iter.next();

            if (hide == null) {
                continue;
            }

            String hideTag = hide.getClass().getSimpleName();
            // Matching uses getSimpleName(), so the package is not considered.
            if (hideTag.equals(tag)) {
                transaction.remove(hide);
                m_Stack.removeElement(hide);
                continue;
            }

            transaction.hide(hide);
        }
    }

    /**
     * Identity check over the stack from bottom to top; equals() is not used.
     */
    private boolean isInStack(Fragment show) {
        Iterator<Fragment> iter = m_Stack.iterator();

        while (iter.hasNext()) {
            Fragment rem = iter.next();

            if (show == rem) {
                return true;
            }
        }

        return false;
    }

    /**
     * 入栈,需要保证show不为空
     *
     * @param show
     */
    public void addToStack(Fragment show) {
        try {
            m_Stack.push(show);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 移动到栈顶
     *
     * @param show
     */
    public void moveToStackTop(Fragment show) {
        try {
            m_Stack.moveToStackTop(show);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 移动到栈底
     *
     * @param show
     */
    public void moveToStackBottom(Fragment show) {
        try {
            m_Stack.moveToStackBottom(show);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 清空所有
     */
    public void clearAll() {
        // Pops entries only; no transaction is made, so the fragments are not removed from their
        // FragmentManager here.
        while (m_Stack.size() > 0) {
            m_Stack.pop();
        }
    }

    public Fragment getTop() {
        try {
            return m_Stack.peek();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }


    public void clearAllWithCallBack() {
        try {
            while (m_Stack.size() > 0) {
                // Each fragment is popped before its callback runs, top first; an entry that is
                // not a BaseFragment throws ClassCastException, which ends the loop with the rest
                // still stacked.
                Fragment top = m_Stack.peek();
                m_Stack.pop();
                BaseFragment fragment = (BaseFragment) top;
                fragment.callback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 返回到指定fragment
     *
     * @param clazz
     */
    public void popToFragment(Class<? extends Fragment> clazz) {
        try {
            // contains() matches by fully qualified class name, so a class not in the stack
            // returns at once without touching anything.
            if (!contains(clazz)) {
                return;
            }

            // The loop never pops by itself: each pass calls callback() on a non-matching top, and
            // it ends only when the top's class matches or getCurrentFragment() returns null, so
            // callback() must change one of those.
            while (true) {
                if (getCurrentFragment() == null) {
                    break;
                }
                Fragment fragment = m_Stack.peek();
                if (fragment.getClass().getName().equals(clazz.getName())) {
                    if (fragment != null) {
                        // The matching fragment is shown through its own FragmentManager and
                        // becomes currentFragment.
                        FragmentTransaction transtaction = fragment.getFragmentManager().beginTransaction();
                        transtaction.show(fragment);
                        currentFragment = fragment;
                        transtaction.commitAllowingStateLoss();
                    }
                    break;
                }
                BaseFragment bfragment = (BaseFragment) fragment;
                bfragment.callback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 判断fragment是否在栈中
     *
     * @param clazz
     * @return
     */
    public boolean contains(Class<? extends Fragment> clazz) {
        try {
            Iterator<Fragment> iter = m_Stack.iterator();
            while (iter.hasNext()) {
                Fragment fragment = iter.next();
                // Compares getName(), unlike hideOtherFragment which compares simple names.
                if (fragment.getClass().getName().equals(clazz.getName())) {
                    return true;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    public void hideFragment(Fragment fragment) {
        try {
            // Hides through the fragment's own manager without changing the stack or
            // currentFragment.
            FragmentTransaction transtaction = fragment.getFragmentManager().beginTransaction();
            transtaction.hide(fragment);
            transtaction.commitAllowingStateLoss();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
