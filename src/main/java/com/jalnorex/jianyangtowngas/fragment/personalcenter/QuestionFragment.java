/*
 * Shows a fixed list of eight common-question titles and opens a web page for whichever one is
 * tapped. initView sets the title bar and fills fruitList through initFruits. initData wraps that
 * same list in a FruitAdapter on the ListView and attaches a click listener. The listener maps the
 * tapped row position to a web address and launches it with an ACTION_VIEW intent, so the row
 * order in initFruits must match the case order in the switch. One shared instance is kept in a
 * static field until callback clears it.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.login.presenter.ActivityMemberConstant;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.adapter.FruitAdapter;
import com.jalnorex.jianyangtowngas.model.Fruit;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：常见问题列表
 */
public class QuestionFragment extends FunctionFragment implements ActivityMemberConstant.IViewDelegate{

    /**
     * Shared instance handed out by getInstance; it stays set until callback resets it to null.
     */
    protected static BaseFragment m_Instance;

    /**
     * Backing list for the adapter; the adapter shows whatever initFruits has added to it, and its
     * row index is the position the click switch uses.
     */
    private List<Fruit> fruitList = new ArrayList<>();

    /**
     * 获单例
     *
     * @return
     */
    public static BaseFragment getInstance() {
        // Lazily creates the instance on first use, or again after callback has cleared it, so
        // later calls return the same fragment.
        if (m_Instance == null) {
            m_Instance = new QuestionFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        // Dropping the static reference makes the next getInstance build a fresh fragment instead
        // of reusing this one.
        m_Instance = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // Passes this fragment as the back-click handler, so the title bar's back action comes
        // back into callback.
        setTitle((ViewGroup) m_ContentView, "常见问题", this);
        // Fills the list here so that initData has the entries ready when it hands fruitList to
        // the adapter.
        initFruits();
    }

    @Override
    protected void initData() {
        // The adapter is built over the same fruitList instance, so it shows the entries
        // initFruits added.
        FruitAdapter adapter = new FruitAdapter(getActivity(), R.layout.list_item_fruit, fruitList);


        ListView listView = (ListView) findView(R.id.listView);//找到界面显示的ListView
        listView.setAdapter(adapter);//并将其设配器设置为我们自定义的设配器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is the zero-based row index in fruitList, so case 0 is the first title.
                // For example, tapping the third row ("如何进行巡检软件更新？") gives position 2 and opens
                // the third address.
                switch (position){

                    case 0 :
                        // ACTION_VIEW with an https Uri lets the system pick an app that can show
                        // the page, usually a browser.
                        Uri doc_uri_0 = Uri.parse("https://docs.qq.com/doc/DZVlPUEpVbVlmS2Ra?opendocxfrom=admin");
                        Intent it_0 = new Intent(Intent.ACTION_VIEW, doc_uri_0);
                        startActivity(it_0);
                        break;

                    case 1 :
                        Uri doc_uri_1 = Uri.parse("https://docs.qq.com/doc/DZVR3TVp5alpPcENO?opendocxfrom=admin");
                        Intent it_1 = new Intent(Intent.ACTION_VIEW, doc_uri_1);
                        startActivity(it_1);
                        break;

                    case 2 :
                        Uri doc_uri_2 = Uri.parse("https://docs.qq.com/doc/DZXFoekRSTnV0eWVF?opendocxfrom=admin");
                        Intent it_2 = new Intent(Intent.ACTION_VIEW, doc_uri_2);
                        startActivity(it_2);
                        break;

                    case 3 :
                        Uri doc_uri_3 = Uri.parse("https://docs.qq.com/doc/DZXZtTVhoeUZGcFRz?opendocxfrom=admin");
                        Intent it_3 = new Intent(Intent.ACTION_VIEW, doc_uri_3);
                        startActivity(it_3);
                        break;

                    case 4 :
                        Uri doc_uri_4 = Uri.parse("https://docs.qq.com/doc/DZUxQdm1obnRDcXJz?opendocxfrom=admin");
                        Intent it_4 = new Intent(Intent.ACTION_VIEW, doc_uri_4);
                        startActivity(it_4);
                        break;

                    case 5 :
                        Uri doc_uri_5 = Uri.parse("https://docs.qq.com/doc/DZXN1Zk9FaUh0dWVI?opendocxfrom=admin");
                        Intent it_5 = new Intent(Intent.ACTION_VIEW, doc_uri_5);
                        startActivity(it_5);
                        break;

                    case 6 :
                        Uri doc_uri_6 = Uri.parse("https://docs.qq.com/doc/DZUtJYUtqTWpSekdH?opendocxfrom=admin");
                        Intent it_6 = new Intent(Intent.ACTION_VIEW, doc_uri_6);
                        startActivity(it_6);
                        break;

                    case 7 :
                        Uri doc_uri_7 = Uri.parse("https://docs.qq.com/doc/DZXVRQkpNbkpnSmFC?opendocxfrom=admin");
                        Intent it_7 = new Intent(Intent.ACTION_VIEW, doc_uri_7);
                        startActivity(it_7);
                        break;

                    // Reached for any position outside 0–7, for instance if initFruits gains a
                    // ninth entry without a matching case; such a row opens a general
                    // question-and-answer site instead.
                    default:
                        Uri baidu_uri = Uri.parse("https://zhidao.baidu.com/");
                        Intent it_baidu = new Intent(Intent.ACTION_VIEW, baidu_uri);
                        startActivity(it_baidu);
                        break;
                }

            }
        });
    }


    /**
     * Adds the eight titles in display order; each one's index must line up with its case in the
     * click switch above.
     */
    private void initFruits() {
        Fruit apple = new Fruit("为什么巡检了却没有轨迹？");
        fruitList.add(apple);
        Fruit banana = new Fruit("如何进行权限设置？");
        fruitList.add(banana);
        Fruit orange = new Fruit("如何进行巡检软件更新？");
        fruitList.add(orange);
        Fruit watermelon = new Fruit("如何查看自己的巡检轨迹？");
        fruitList.add(watermelon);
        Fruit pear = new Fruit("如何上报事件？");
        fruitList.add(pear);
        Fruit grape = new Fruit("如何查看/修改已经上报的事件？");
        fruitList.add(grape);
        Fruit pineapple = new Fruit("如何查看当天的巡检任务？");
        fruitList.add(pineapple);
        Fruit strawberry = new Fruit("如何查看自己在地图上的当前位置？");
        fruitList.add(strawberry);
    }

}
