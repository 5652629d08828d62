// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import paradva.cyretix.nikads.view.model.AdsResponce;

/** One empty row per entry of the list (no ad content is shown). */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.Holder> {
    private final Context context;
    private final List<AdsResponce> list;

    public AdsAdapter(Context context, List<AdsResponce> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new View(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
