/*
 * Binds a list of OrderItem entries to shopping-cart rows, showing each item's count, name, unit,
 * price and picture, with add, subtract and delete buttons. The add and subtract listeners come
 * from the setters and are shared by all rows. Each bind tags those buttons with the row index so
 * a listener can tell which item was pressed. The delete button calls back into the owning
 * CartActivity with the cell and its index. A holder flag, needInflate, makes getView build a new
 * cell instead of reusing the recycled one. Every bind also calls the activity's updateList.
 */
package com.pelmetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetra.app.R;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.ui.CartActivity;

import java.util.List;

public class CartListAdapter extends BaseAdapter
{
    private ViewHolder vh;
    private LayoutInflater mInflater;
    int layout;
    public List<OrderItem> data;
    public CartActivity context;
    private View.OnClickListener onAddNum;
    private View.OnClickListener onSubNum;
    
    public CartListAdapter(CartActivity context,List<OrderItem> data,int layout )
    {
        this.context = context;
        this.data = data;
        this.layout = layout;
        // The inflater is taken from the activity passed in, so cells are built with that
        // activity's context.
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * setViewHolder attaches this listener only when a cell is inflated, so it has to be set
     * before rows are first drawn; cells built earlier keep whatever listener they got.
     */
    public void setOnAddNum(View.OnClickListener onAddNum)
    {
        this.onAddNum = onAddNum;
    }
    
    public void setOnSubNum(View.OnClickListener onSubNum)
    {
        this.onSubNum = onSubNum;
    }
    @Override
    public int getCount()
    {
        return data.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int index,View convertView, ViewGroup parent)
    {
        View cellView;
        if(convertView == null)
        {
            cellView = mInflater.inflate(layout,parent,false);
            setViewHolder(cellView,index);
           
        }else
        {
            // a cell marked for re-inflation is not reused
            if(((ViewHolder)convertView.getTag()).needInflate)
            {
                cellView = mInflater.inflate(layout,parent,false);
                setViewHolder(cellView,index);
            }
            else
            {
                cellView = convertView;
            }
        }
        // The holder is read from the tag in all three branches, since setViewHolder stores it
        // there on every new cell.
        ViewHolder vh = (ViewHolder)cellView.getTag();
        vh.count.setText(data.get(index).getCount()+"");
        vh.itemName.setText(data.get(index).getGoods().getPrdName());
        vh.itemUnit.setText(data.get(index).getGoods().getPrdUnit());
        vh.itemPrice.setText("￥"+data.get(index).getGoods().getPrdUnitPrice());
        ImageLoader.getInstance().displayImage(data.get(index).getGoods().getPrdPicUrl(),vh.itemPicUrl);
        // A recycled cell can show a different row, so the index tags are rewritten on every bind;
        // a listener shown row 4 reads 4 from the tag of the button it was attached to.
        vh.addBtn.setTag(index);
        vh.subBtn.setTag(index);
        final View _cellView = cellView;
        // A new listener is made on each bind so it holds this call's cell and index rather than
        // those of the row the cell showed before.
        vh.delBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                context.deleteCell(_cellView, index);
            }
        });
        // Runs once for every row bound, including rows redrawn while scrolling.
        context.updateList();
        return cellView;
    }
    
    /**
     * Builds a fresh holder, loads the picture, wires the shared add and subtract listeners, and
     * stores the holder as the cell's tag for getView to read.
     */
    private void setViewHolder(View cellView,int index)
    {
        ViewHolder vh = new ViewHolder();
        vh.itemPicUrl = (ImageView)cellView.findViewById(R.id.shopcartlist_item_img);
        ImageLoader.getInstance().displayImage(data.get(index).getGoods().getPrdPicUrl(), vh.itemPicUrl);
        vh.itemName = (TextView)cellView.findViewById(R.id.shopcartlist_item_name);
        vh.itemPrice = (TextView)cellView.findViewById(R.id.shopcartlist_item_price);
        vh.itemUnit = (TextView)cellView.findViewById(R.id.shopcartlist_item_unit);
        vh.count = (TextView)cellView.findViewById(R.id.shopcartlist_item_acount);
        vh.subBtn = (ImageView)cellView.findViewById(R.id.shopcartlist_item_sub);
        vh.addBtn = (ImageView)cellView.findViewById(R.id.shopcartlist_item_add);
        vh.delBtn = (ImageView)cellView.findViewById(R.id.shopcartlist_item_del);
        // A new cell starts out reusable until something sets this flag again.
        vh.needInflate = false;
        vh.addBtn.setOnClickListener(onAddNum);
        vh.subBtn.setOnClickListener(onSubNum);
        cellView.setTag(vh);
    }
    
    public class ViewHolder
    {
        ImageView itemPicUrl;
        TextView itemName,itemPrice,itemUnit,count;
        ImageView subBtn,addBtn,delBtn;
        /**
         * Public so code outside the adapter can mark a cell that must not be reused.
         */
        public boolean needInflate;
    }
}
