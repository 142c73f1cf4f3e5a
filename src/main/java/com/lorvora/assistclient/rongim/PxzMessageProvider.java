/*
 * Renders PxzMessage items in a Rong IM conversation. newView inflates the item layout and stores
 * a ViewHolder in the view's tag. bindView fills the title and loads the image through
 * BitmapUtils, and a tap opens ActivityWebview with the message's URL. The conversation-list
 * summary is the same fixed text for every message.
 */
package com.lorvora.assistclient.rongim;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.ActivityWebview;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = PxzMessage.class)
public class PxzMessageProvider extends IContainerItemProvider.MessageProvider<PxzMessage> {
	private BitmapUtils utile;
	class ViewHolder {
		TextView title;
		AsyncImageView pxzImage;
	}

	@Override
	public View newView(Context context, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.pxz_message, null);
		// Replaced on every newView call, so bindView uses whichever BitmapUtils was created last.
		utile = new BitmapUtils(view.getContext());
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.pxz_message_title);
		holder.pxzImage = (AsyncImageView) view.findViewById(R.id.pxz_message_pxzImage);		
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, int i, PxzMessage pxzMessage, UIMessage uiMessage) {
		// Works only for views that came from newView, which set this tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		Log.d("mainli","--------------PxzMessage:---------"+pxzMessage.toString());
		holder.title.setText(pxzMessage.getTitle());
		utile.display(holder.pxzImage, pxzMessage.getImageUri());
	}

	@Override
	public Spannable getContentSummary(PxzMessage pxzMessage) {
		return new SpannableString("邦客-系统消息");
	}

	@Override
	public void onItemClick(View view, int i, PxzMessage pxzMessage, UIMessage uiMessage) {
		Intent intent = new Intent();
		// The URL travels under the extra key "url", and the activity is started from the clicked
		// view's context.
		intent.putExtra("url", pxzMessage.getUrl());
		intent.setClass(view.getContext(), ActivityWebview.class);
		view.getContext().startActivity(intent);
	}

	@Override
	public void onItemLongClick(View view, int i, PxzMessage pxzMessage, UIMessage uiMessage) {
		
	}
}
