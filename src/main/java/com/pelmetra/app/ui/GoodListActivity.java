/*
 * Shows the goods of one category and lets the user add them to the shared cart. onCreate takes
 * the category id from the "cid" extra. findViewById then binds the views and starts GoodListAsync
 * with the category URL, and initView wires the search box, back arrow and cart icon. addCart
 * merges a tapped product into the order items held by BaseApplication, broadcasts a refresh, and
 * raises both the cart badge and the application's cart count by one. onResume re-reads the
 * application's count so the badge matches after the user returns from other screens.
 */
package com.pelmetra.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.adapter.GoodsListAdapter;
import com.pelmetra.app.asynctask.GoodListAsync;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodListActivity extends BaseActivity{
    
    /**
     * addCart indexes into this list with a row position, so its order has to match the rows in
     * goods_listview; this class itself only creates it empty.
     */
    public List<Goods> goodList = new ArrayList<Goods>();
    private GoodsListAdapter adapter;
    private String catalogID;                      //点击的分类目录ID                 
    private TextView good_search_edit;             //搜索框
    private ListView goods_listview;
    private TextView goodlist_cart_num;
    private BaseApplication baseApp;
    public TextView detail_cart_num;
    public ImageView goodlist_cart;
    public ImageView iv_backmain;
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Rewrites the badge from BaseApplication each time the screen comes back to the front, so
        // counts changed on other screens show here; the null check skips this if the badge view
        // was not found.
        if(detail_cart_num!=null){
            baseApp=(BaseApplication) getApplication();
            detail_cart_num.setText(baseApp.getCartCount()+"");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        // catalogID must be set before findViewById runs, because the goods request URL is built
        // there from it.
        catalogID=getIntent().getStringExtra("cid");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // The badge uses the goodlist_cart_num id but is kept in detail_cart_num, the field that
        // onResume and addCart update.
        detail_cart_num=(TextView) findViewById(R.id.goodlist_cart_num);
        iv_backmain=(ImageView) findViewById(R.id.detail_ivbackmain);
        goodlist_cart=(ImageView) findViewById(R.id.goodlist_cart);
        good_search_edit=(TextView) findViewById(R.id.good_search_edit);
        goods_listview=(ListView) findViewById(R.id.goodlist_activity_listview);
        //参数为点击分类的分类id号     
        new GoodListAsync(GoodListActivity.this,goods_listview).execute(PathUtils.categoryGoodList+catalogID);
        
    }

    @Override
    protected void initView() {
        // TYPE_NULL keeps the soft keyboard from opening, so a tap on the box only acts as a
        // button that opens SearchActivity.
        good_search_edit.setInputType(InputType.TYPE_NULL);
        good_search_edit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });
        
        iv_backmain.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Goes back to CategoryActivity with a right-push animation and finishes this
                // screen so it is not left on the back stack.
                Intent mIntent = new Intent(GoodListActivity.this,CategoryActivity.class);
                AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });
        
        goodlist_cart.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {   //进入购物车页面
                BaseApplication app = (BaseApplication) getApplication();
                app.setEnterCartNum(2);
                openActivity(CartActivity.class);
            }
        });
        
        
    }
    
    
    /**
     * 加入购物车
     * @param i 商品在列表中的位置
     */
    public void addCart(int i) {
        // Builds a one-unit line for the tapped product; it is only added if no existing line has
        // the same prdId.
        Goods goods=goodList.get(i);
        OrderItem item=new OrderItem();
        item.setCount(1);  //数量        
        item.setGoods(goods);  //商品   
        item.setPrdId(goods.getPrdId()); 
        BaseApplication app=(BaseApplication)getApplication();
        
        
        final List<OrderItem> existItem= app.getOrderItems();
        
        // Holds the product ids of the current lines in the same order as the order items, so an
        // index found here is also the index of the matching OrderItem.
        List localOfferIds=new ArrayList();
        for(int a=0;a<existItem.size();a++){
            String prdID=existItem.get(a).getPrdId();
            localOfferIds.add(prdID);
        }
        //如果资源列表里存在同一个商品则只需要重复计算数量即可
        if(localOfferIds.contains(item.prdId)) 
        {
           // Example: with lines A (count 2) and B (count 1), tapping B again gives ids [A, B] and
           // index 1, and B's count becomes 2; tapping C instead appends a new line with count 1.
           int localId=localOfferIds.indexOf(item.prdId);
            OrderItem item2=app.getOrderItems().get(localId);
            int existCount=item2.getCount();
            existCount++;
            item2.setCount(existCount);//写入属性
            
            app.getOrderItems().set(localId,item2);
        }
        else //不重复直接加入列表
        {
            app.getOrderItems().add(item);
        }
        //通知刷新购物车列表
        Intent intent2=new Intent();
        // Listeners for this action string refresh their cart view; the broadcast goes out whether
        // the product was merged or added.
        intent2.setAction("action.refreshBuyList");
        sendBroadcast(intent2);
        
        int acount=1;
        // The badge counts units, not distinct lines, so it rises by one per tap in both branches;
        // parseInt needs the badge text to be a plain integer, as onResume writes it.
        int tempCount=Integer.parseInt(detail_cart_num.getText().toString());
        tempCount+=acount;
        detail_cart_num.setText(tempCount+"");
        
     // 更新购物车数量
        baseApp=(BaseApplication)getApplication();
        // The application's cart count gets the same one-unit increase so that onResume, on this
        // or another screen, shows a matching number.
        int newCartCount = baseApp.getCartCount()+acount;
        baseApp.setCartCount(newCartCount);
    }
    
}
