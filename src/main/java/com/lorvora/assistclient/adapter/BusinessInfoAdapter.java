/*
 * Binds a list of order beans to one of two row layouts and opens an order-detail screen when a
 * row's button is tapped. itemtype, fixed at construction, picks the layout (1 or 2) and so the
 * holder class. messagtype, also fixed, picks the bean class that every list element is cast to
 * and the fields that fill the row. Because both values are the same for every row, a recycled row
 * always carries the holder class the current layout expects. GoOnClickListener reads the same
 * list and messagtype to pass the type and order number to OrderInfoActivity.
 */
package com.lorvora.assistclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.OrderInfoActivity;
import com.lorvora.assistclient.entity.BusinessBean;
import com.lorvora.assistclient.entity.ExpressBean;
import com.lorvora.assistclient.entity.FoodBean;
import com.lorvora.assistclient.entity.FruitEntity;
import com.lorvora.assistclient.entity.YifuBean;
import com.lorvora.assistclient.utils.XutilsBitmap;

import java.util.List;

public class BusinessInfoAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements must all be of the bean class that messagtype selects; otherwise the
	 * casts in getView and onClick throw ClassCastException.
	 */
	private List list;
	private Context context;
	private int messagtype;
	private int itemtype;

	/**
	 * 
	 * @param list
	 * @param context
	 * @param type item布局类型
	 * @param messagtype 数据类型
	 */
	public BusinessInfoAdapter(List list, Context context, int type, int messagtype) {
		this.list = list;
		this.context = context;
		itemtype = type;
		this.messagtype = messagtype;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Layout 1 serves messagtype 1, 3, 4 and 6, and layout 2 serves 2 and 5. Other pairings
		// inflate a row but set none of its content.
		if (itemtype == 1) {
			ViewHolder1 h1;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_type1,
						null);
				h1 = new ViewHolder1();
				h1.iv1 = (ImageView) convertView.findViewById(R.id.img_show);
				h1.price = (TextView) convertView.findViewById(R.id.price);
				h1.title = (TextView) convertView.findViewById(R.id.title);
				h1.place = (TextView) convertView.findViewById(R.id.place);
				h1.sendplace = (TextView) convertView.findViewById(R.id.sendplace);
				h1.go_btn = (RelativeLayout) convertView.findViewById(R.id.go_btn);
				convertView.setTag(h1);
			} else {
				h1 = (ViewHolder1) convertView.getTag();
			}
			// A new listener is attached on every bind so that a reused row reports its current
			// position, not the one it was first built for.
			h1.go_btn.setOnClickListener(new GoOnClickListener(messagtype,
					position));
			if (messagtype == 1) {
				// 食堂
				FoodBean.DataEntity bd = (FoodBean.DataEntity) list.get(position);
				h1.title.setText(bd.getNameGoods());
				h1.price.setText("商品金额："+bd.getDecReal());
				h1.place.setText("跑腿费："+bd.getDecBk());
				h1.sendplace.setText("送货地址："+bd.getVarAddr());
				// A new XutilsBitmap is made on each bind, and each category passes its own mipmap
				// as the third argument.
				XutilsBitmap x = new XutilsBitmap(context);
				x.getImageFromNet(h1.iv1, bd.getImgGoods(),
						R.mipmap.service_food, null);
			}
			if (messagtype == 3) {
				// 超市
				BusinessBean.DataEntity bd = (BusinessBean.DataEntity) list.get(position);
				h1.title.setText(bd.getNameGoods());
				h1.price.setText("商品金额："+bd.getDecReal());
				h1.place.setText("跑腿费："+bd.getDecBk());
				h1.sendplace.setText("送货地址："+bd.getVarAddr());
				XutilsBitmap x = new XutilsBitmap(context);
				x.getImageFromNet(h1.iv1, bd.getImgGoods(),
						R.mipmap.service_supermaket, null);
			}
			if (messagtype == 4) {
				// 快递
				ExpressBean.DataEntity bd = (ExpressBean.DataEntity) list.get(position);
				h1.title.setText(bd.getNameGoods());
				h1.price.setText(bd.getDecBk() + "元");
				h1.place.setText("快递名称："+bd.getExpresstype());
				h1.sendplace.setText("送货地址："+bd.getVarAddr());
				XutilsBitmap x = new XutilsBitmap(context);
				// Express rows take no image address from the bean; an empty string is passed
				// along with service_ex.
				x.getImageFromNet(h1.iv1, "",
						R.mipmap.service_ex, null);
			}
			
			if (messagtype == 6) {
				// 水果
				FruitEntity.DataEntity bd = (FruitEntity.DataEntity) list.get(position);
				h1.title.setText(bd.getNameGoods());
				h1.price.setText(bd.getDecBk() + "元");
				h1.price.setText("商品金额："+bd.getDecReal());
				h1.place.setText("跑腿费："+bd.getDecBk());
				h1.sendplace.setText("送货地址："+bd.getVarAddr());
				XutilsBitmap x = new XutilsBitmap(context);
				x.getImageFromNet(h1.iv1, bd.getImgGoods(),
						R.mipmap.qiangdan_xianguo, null);
			}
			
			
		} else if (itemtype == 2) {
			VIewHolder2 h2;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_type2,
						null);
				h2 = new VIewHolder2();
				h2.tv_teach = (TextView) convertView.findViewById(R.id.tv_teach);
				h2.tv_teach2 = (TextView) convertView.findViewById(R.id.tv_teach2);
				h2.go_btn = (RelativeLayout) convertView.findViewById(R.id.go_btn);
				h2.img = (ImageView) convertView.findViewById(R.id.img_show);
				convertView.setTag(h2);
			} else {
				h2 = (VIewHolder2) convertView.getTag();
			}
			h2.go_btn.setOnClickListener(new GoOnClickListener(messagtype,
					position));
			if (messagtype == 2) {
				// 辅导
				ExpressBean.DataEntity bd = (ExpressBean.DataEntity) list.get(position);
				Log.d("qqq",bd.toString()+"ss");
				h2.tv_teach2.setText(bd.getExpresstype());
				h2.tv_teach.setVisibility(View.GONE);
			
				h2.img.setImageResource(R.mipmap.service_teach);
			}
			if (messagtype == 5) {
				// 洗衣
				YifuBean.DataEntity bd = (YifuBean.DataEntity) list.get(position);
				// Laundry rows fill both texts but leave the image and tv_teach's visibility as
				// the layout inflated them.
				h2.tv_teach.setText(bd.getNameGoods());
				h2.tv_teach2.setText(bd.getVarAddr());
				
			}

		}
		return convertView;
	}

	class ViewHolder1 {
		ImageView iv1;
		TextView price, title, place;
		TextView sendplace;
		RelativeLayout go_btn;
	}

	class VIewHolder2 {
		TextView tv_teach, tv_teach2;
		RelativeLayout go_btn;
		ImageView img;

	}

	// 按钮点击事件
	class GoOnClickListener implements View.OnClickListener {
		/**
		 * type mirrors messagtype, and position is captured at bind time. onClick looks the bean
		 * up again, so the list must still hold it at that index when the button is tapped.
		 */
		private int type;
		private int position;

		public GoOnClickListener(int type, int position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, OrderInfoActivity.class);
			// Each case casts to the bean class getView used for that type, then puts the same
			// type number and the order number as extras. A type outside 1 to 6 still starts the
			// activity, but with no extras.
			switch (type) {
			case 1:
				FoodBean.DataEntity o1 = (FoodBean.DataEntity) list
						.get(position);
				intent.putExtra("type", 1);
				intent.putExtra("order", o1.getNumOrder());
				break;
			case 2:
				ExpressBean.DataEntity o2 = (ExpressBean.DataEntity) list
						.get(position);
				intent.putExtra("type", 2);
				intent.putExtra("order", o2.getNumOrder());
				break;
			case 3:
				BusinessBean.DataEntity o3 = (BusinessBean.DataEntity) list
						.get(position);
				intent.putExtra("type", 3);
				intent.putExtra("order", o3.getNumOrder());
				break;
			case 4:
				ExpressBean.DataEntity o4 = (ExpressBean.DataEntity) list
				.get(position);
				intent.putExtra("type", 4);
				intent.putExtra("order", o4.getNumOrder());
			
				break;
			case 5:
				YifuBean.DataEntity o5 = (YifuBean.DataEntity) list
				.get(position);
				intent.putExtra("type", 5);
				intent.putExtra("order", o5.getNumOrder());
				break;
			case 6:
				FruitEntity.DataEntity o6 = (FruitEntity.DataEntity) list
			.get(position);
 				intent.putExtra("type", 6);
 				intent.putExtra("order", o6.getNumOrder());
				break;	
			}
			// Launches from the adapter's context, so that context must be one that can start an
			// activity, such as an Activity.
			context.startActivity(intent);
		}
	}
}
