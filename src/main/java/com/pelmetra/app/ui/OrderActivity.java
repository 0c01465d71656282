/*
 * Order history screen that loads the signed-in account's orders and lets three tabs show them by
 * status. initView reads the aid that LoginActivity saved in the loginAccount preferences. It
 * starts OrderListAsync with the personal-order URL plus that aid, bound to the list view. Each
 * tab walks allOrders, keeps the orders with one status (2, 0 or 1 for order1, order2 and order3)
 * and attaches a new OrdersListAdapter over that subset. The back arrow returns to HomeActivity
 * and finishes this screen.
 */
package com.pelmetra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.R;
import com.pelmetra.app.adapter.OrdersListAdapter;
import com.pelmetra.app.asynctask.OrderListAsync;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**   
 * 订单历史记录类
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageView order_backmain;
    private TextView order1;
    private TextView order2;
    private TextView order3;
    private ImageView order_share;
    private ListView orderLV;
    /**
     * Source for all three tab filters; this class only creates it empty and never clears it, so a
     * tab shows whatever the list holds at the time of the tap.
     */
    public List<OrderInfo> allOrders = new ArrayList<OrderInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        order_backmain=(ImageView) findViewById(R.id.order_backmain);
        orderLV=(ListView) findViewById(R.id.order_list);
        
        order1=(TextView) findViewById(R.id.order1);
        order2=(TextView) findViewById(R.id.order2);
        order3=(TextView) findViewById(R.id.order3);
    }

    @Override
    protected void initView() {
        order1.setOnClickListener(this);
        order2.setOnClickListener(this);
        order3.setOnClickListener(this);


        SharedPreferences sp = this.getSharedPreferences("loginAccount",
                Context.MODE_PRIVATE);
        // Falls back to "0" when no login has been saved, so the request is then made for aid 0.
        String aid = sp.getString("aid", "0");
        
        
        new OrderListAsync(OrderActivity.this, orderLV).execute(PathUtils.searchPersonOrder+aid);
        
        
        
        order_backmain.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Returns to HomeActivity with a right-push animation and finishes, so this screen
                // is not left behind it.
                Intent mIntent = new Intent(OrderActivity.this,HomeActivity.class);
                AnimCommon.set(R.anim.push_right_out, R.anim.push_right_in);
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });
        
    }


    @Override
    public void onClick(View v) {
        // These locals are shared by the three cases; each case builds its own fresh list so
        // earlier filters are not mixed in.
        List<OrderInfo> list1=null;
        int i=0;
        OrderInfo orderInfo=null;
        OrdersListAdapter orderAda=null;
        switch (v.getId()) {
        case R.id.order1:
            
             list1=new ArrayList<OrderInfo>();
             
             // Example: orders with statuses 0, 2, 1 and 2 give two rows here, and one row each
             // for order2 and order3.
             for(i=0;i<allOrders.size();i++){
                 orderInfo=allOrders.get(i);
                 if(orderInfo.getStatus()==2){
                     list1.add(orderInfo);
                 }
             }
             orderAda = new OrdersListAdapter(OrderActivity.this, list1,orderLV);
             // The adapter is new and not yet attached when this runs; setAdapter on the next line
             // is what makes the filtered rows appear.
             orderAda.notifyDataSetChanged();
             orderLV.setAdapter(orderAda);
            break;

        case R.id.order2:
            List<OrderInfo> list2=new ArrayList<OrderInfo>();
            
            for(i=0;i<allOrders.size();i++){
                orderInfo=allOrders.get(i);
                if(orderInfo.getStatus()==0){
                    list2.add(orderInfo);
                }
            }
           orderAda = new OrdersListAdapter(OrderActivity.this, list2,orderLV);
            orderAda.notifyDataSetChanged();
            orderLV.setAdapter(orderAda);
            break;
            
        case R.id.order3:
            List<OrderInfo> list3=new ArrayList<OrderInfo>();
            
            for(i=0;i<allOrders.size();i++){
                orderInfo=allOrders.get(i);
                if(orderInfo.getStatus()==1){
                    list3.add(orderInfo);
                }
            }
           orderAda = new OrdersListAdapter(OrderActivity.this, list3,orderLV);
            orderAda.notifyDataSetChanged();
            orderLV.setAdapter(orderAda);
            break;
            
        }
    }

}
