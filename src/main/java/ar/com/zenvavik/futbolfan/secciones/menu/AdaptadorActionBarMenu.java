/*
 * Feeds the action bar spinner with a list of titles, drawing each row from the
 * spinner_item_centrogol layout.
 */
package ar.com.zenvavik.futbolfan.secciones.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;

public class AdaptadorActionBarMenu extends ArrayAdapter<String> {

    private Context contexto;
    private String[] titulos;

    public AdaptadorActionBarMenu(Context context, String[] titulos){
        // The titles also go to ArrayAdapter, which sets the item count; the local copy is what
        // getView indexes.
        super(context, R.layout.spinner_item_centrogol, titulos);

        this.contexto = context;
        this.titulos = titulos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A recycled row is reused as is; only a missing one is inflated, and it is not attached
        // to the parent.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item_centrogol, null);
        }

        TextView titulo = (TextView) convertView.findViewById(R.id.tituloSpinner);
        // position stays within the adapter's count, which is the length of titulos.
        titulo.setText(titulos[position]);

        return convertView;
    }
}
