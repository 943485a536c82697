package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.TweetItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista de tweets, del más nuevo al más viejo. El id de cada fila es el del tweet, así que el de
 * la primera es el mayor y sirve para pedir sólo los posteriores.
 */
public class AdaptadorListaTweets extends BaseAdapter {

	private List<TweetItem> tweets = new ArrayList<TweetItem>();
	private LayoutInflater inflater;

	public AdaptadorListaTweets(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Lo ubica antes del primer tweet de id menor; por ejemplo, con 9 y 5 en la lista, el 7 queda
	 * segundo.
	 */
	public void agregarTweet(TweetItem tweet) {
		int posicion = 0;
		while (posicion < tweets.size() && tweets.get(posicion).getId() >= tweet.getId()) {
			posicion++;
		}
		tweets.add(posicion, tweet);
	}

	public boolean contiene(TweetItem tweet) {
		for (TweetItem actual : tweets) {
			if (actual.getId() == tweet.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return tweets.size();
	}

	@Override
	public Object getItem(int position) {
		return tweets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tweets.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.tweet_item, null);
		}

		TweetItem tweet = tweets.get(position);
		((ImageView) view.findViewById(R.id.viewTweetAvatar)).setImageDrawable(tweet.getAvatar());
		((TextView) view.findViewById(R.id.viewTweetUsuario)).setText(tweet.getUsuario());
		((TextView) view.findViewById(R.id.viewTweetTexto)).setText(tweet.getTweet());
		((TextView) view.findViewById(R.id.viewTweetFecha)).setText(DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT).format(tweet.getFecha()));

		return view;
	}
}
