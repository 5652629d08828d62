/*
 * Lets the user pick which bundled fonts are in use, showing each name in its own typeface next to
 * a checkbox. The selection list is the application's fontList object itself and holds asset file
 * names; checkbox listeners add or remove entries, keep at least one selected, and save the list
 * through FontUtil after each change. On done or back the activity finishes, then compares the
 * application list with the font array of the editor it came from, chosen by fromsketch. If the
 * two differ, it finishes that editor and starts it again.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontSelector extends Activity {
	private ListView m_listView;
	private ArrayAdapter<String> m_arrayAdapter;
	/**
	 * Same object as ApplicationModel.fontList, taken by reference in onCreate, so changes here
	 * show in application state at once; entries are file names such as Aldo.ttf, not display
	 * names.
	 */
	private ArrayList<String> m_selectedFontList;
	private Activity m_activity;
	private ArrayList<String> m_fontList;
	ImageView done_text;
	/**
	 * Static flag set by the caller: true sends the done and back handling to Sketch_activity,
	 * otherwise to ImageEditor; it is reset once used.
	 */
	public static Boolean fromsketch=false;

	@Override
	public void onBackPressed() {
		finish();
		if(fromsketch){
			fromsketch=false;
			// Arrays.equals compares element by element in order, so the same fonts in another
			// order also count as a change and restart the editor.
			Boolean flag=Arrays.equals(((ApplicationModel) getApplication()).fontList.toArray(new String[0]),Sketch_activity.fonts);
			
			if(flag==false){
				
				Sketch_activity.activity.finish();
				startActivity(new Intent(FontSelector.this, Sketch_activity.class));
			}
		}else{
			Boolean flag=Arrays.equals(((ApplicationModel) getApplication()).fontList.toArray(new String[0]),ImageEditor.fonts);
			
			if(flag==false && ImageEditor.activity != null){
				
				ImageEditor.activity.finish();
				startActivity(new Intent(FontSelector.this, ImageEditor.class));
			}
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_selector);
		System.out.println("FontSelector started!");
		done_text = (ImageView) findViewById(R.id.done_text);
		m_activity = this;
		m_selectedFontList = ((ApplicationModel) getApplication()).fontList;
		m_fontList = new ArrayList<String>();
		// Display names; getView turns each into an asset file name, adding .otf for four of them
		// and .ttf for the rest, with the last entry mapped to a file of its own.
		m_fontList.add("2Dumb");	
		m_fontList.add("3Dumb");	
		
		m_fontList.add("AdvertRegular");			
		m_fontList.add("Aldo");
		m_fontList.add("Arcade");
		m_fontList.add("ArmaliteRifle");
		m_fontList.add("ArmWrestler");
		m_fontList.add("Badaboom");
		
		m_fontList.add("blackjack");
		
		m_fontList.add("Bogotana");
		m_fontList.add("BubbleGums");

		m_fontList.add("Cafeta");
		m_fontList.add("CarbonBlock");
		
		m_fontList.add("Cartoonist-Hand");
		m_fontList.add("Caviar-Dreams");
		
		m_fontList.add("CaviarDreams");
		m_fontList.add("CorpulentCaps");
		
		m_fontList.add("DancingScript-Regular");
	
		m_fontList.add("desyrel");
		m_fontList.add("DotMatrix");
		m_fontList.add("DroidSerif-Bold");
		m_fontList.add("DryGoods");
	
		m_fontList.add("Epitough");
		m_fontList.add("Gilgongo");
		
		m_fontList.add("Janda");	
		m_fontList.add("KaushanScript-Regular");
		m_fontList.add("MajorSnafu");
		m_fontList.add("MountainsofChristmas");
		
		m_fontList.add("NEORD");	
		m_fontList.add("NEORF");	
		m_fontList.add("NEORS");	
		
		m_fontList.add("Note_this");			
		m_fontList.add("OpenSans-Semibold");
		m_fontList.add("Patinio");
		m_fontList.add("Peppermint");
		
		m_fontList.add("Pricedown");
		m_fontList.add("rabiohead");
		m_fontList.add("RollingNoOne");
		
		m_fontList.add("Soolidium");		
		m_fontList.add("Suede");
		m_fontList.add("Vinque");
		
		m_fontList.add("WCManoNegraBta");		
		m_fontList.add("YoungTechs");
		m_fontList.add("YoungTechs3D");
		m_fontList.add("YoungTechsLaser");
	
		m_fontList.add("आलेख");
	
		System.out.println("Fonts added to font list!");
	
		m_arrayAdapter = new FontAdapter(this, R.layout.font_list_item, m_fontList);
		m_listView = (ListView) findViewById(R.id.fontList);
		m_listView.setAdapter(m_arrayAdapter);
		m_arrayAdapter.notifyDataSetChanged();
		System.out.println("Font view updated!");
		
		// The done button runs the same finish, compare and restart steps as onBackPressed.
		done_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				if(fromsketch){
					fromsketch=false;
					Boolean flag=Arrays.equals(((ApplicationModel) getApplication()).fontList.toArray(new String[0]),Sketch_activity.fonts);
					
					if(flag==false){
						
						Sketch_activity.activity.finish();
						startActivity(new Intent(FontSelector.this, Sketch_activity.class));
					}
				}else{
					Boolean flag=Arrays.equals(((ApplicationModel) getApplication()).fontList.toArray(new String[0]),ImageEditor.fonts);
					
					if(flag==false && ImageEditor.activity != null){
						
						ImageEditor.activity.finish();
						startActivity(new Intent(FontSelector.this, ImageEditor.class));
					}
				}
				
			}
			
		});
	}
	
	@Override
	public void onDestroy() {
		
		((ApplicationModel) getApplication()).fontList = m_selectedFontList;
		super.onDestroy();
	}

	class FontAdapter extends ArrayAdapter {

		private final int id;
		private final List<String> items;
		private final Context mContext;

		public FontAdapter(Context context, int textViewResourceId, List<String> objects) {
			 super(context, textViewResourceId, objects);
	  		  mContext = context;
	  		  id = textViewResourceId;
	  		  items = objects ;
		}

		/**
		 * Rows are recycled: a reused row's holder comes from its tag, and its listener is
		 * detached before unchecking so the reset does not remove that row's old font from the
		 * selection.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
	
			 View v = convertView;
	  		ViewHolder holder = new ViewHolder();
	
	        if (v == null) {
	            try{
	            	LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            v = vi.inflate(id,null);
		            
		  		  /****** Take the reference of the textview and checkbox and maintain it with the holder
		  		   ******/
		            
		            holder.fontLabel = (TextView) v.findViewById(R.id.fontName);

		  		  holder.checkbox = (CheckBox) v.findViewById(R.id.chkFontSelected);

		            
		  		  v.setTag(holder);
	
	            } catch (Exception e ) {
	            	// If inflating fails, the activity is finished.
	            	finish();
	            }
	  		  
	        } else {
	        	holder = (ViewHolder) v.getTag();
	        	holder.checkbox.setOnCheckedChangeListener(null);
	        	holder.checkbox.setChecked(false);
	        }


	        if (items.get(position) != null) {
	           
	            String fontTitle;
	            // These == tests compare references; they match because items holds the same
	            // string literals added in onCreate. For example, blackjack becomes blackjack.otf
	            // and Aldo becomes Aldo.ttf.
	            if(String.valueOf(items.get(position).toString())=="blackjack"){
	            	fontTitle = items.get(position).toString()+".otf";
	            }else if(String.valueOf(items.get(position).toString())=="DancingScript-Regular"){
	            	fontTitle = items.get(position).toString()+".otf";
	            }else if(String.valueOf(items.get(position).toString())=="WCManoNegraBta"){
	            	fontTitle = items.get(position).toString()+".otf";
	            }else if(String.valueOf(items.get(position).toString())=="KaushanScript-Regular"){
	            	fontTitle = items.get(position).toString()+".otf";
	            }else if(String.valueOf(items.get(position).toString())=="आलेख"){
	            	fontTitle ="alekh.ttf";
	            }else{
	            	fontTitle =items.get(position).toString()+".ttf";
	            }
	            
	            Typeface tf;        
	            // Load Custom Font from assets
	            tf = Typeface.createFromAsset(mContext.getAssets(), fontTitle); 
	            holder.fontLabel.setTypeface(tf);
	            holder.fontLabel.setText(items.get(position));
	            holder.fontLabel.setBackgroundColor(getResources().getColor(R.color.whiteshade));
	            holder.checkbox.setBackgroundColor(getResources().getColor(R.color.whiteshade));
	            holder.fontLabel.setTextColor(getResources().getColor(R.color.greyori));
	           
	            // The checkbox text carries the file name, which is the key CheckedChangeListener
	            // reads to add or remove the font.
	            holder.checkbox.setText(fontTitle);
	            holder.checkbox.setWidth(0);
	            holder.checkbox.setHeight(40);
	            // Rows whose file name is in the selection start checked and highlighted; the
	            // change listener is not yet attached, so this adds nothing.
	            for (String font : m_selectedFontList) {
	            	if (font.equals(fontTitle)) {
		            	holder.checkbox.setChecked(true);
		            	 holder.fontLabel.setBackgroundColor(getResources().getColor(R.color.greyori));
		  	           holder.fontLabel.setTextColor(getResources().getColor(R.color.whiteshade));
	            	}
	            }  
	        }
	        holder.fontLabel.setOnClickListener(new LabelClickListener(holder));
	        // Attached last so that none of the state set above fires it.
	        holder.checkbox.setOnCheckedChangeListener(new CheckedChangeListener(holder));
	        return v;
	    
		 }

		class LabelClickListener  implements View.OnClickListener {
	  		  private final ViewHolder holder;

	  		  LabelClickListener(ViewHolder holder) {
	  		    this.holder = holder;
	  		  }
			@Override
			public void onClick(View arg0) {
				
				// Tapping the label flips the checkbox, which in turn runs CheckedChangeListener.
				if(holder.checkbox.isChecked()){
					
					holder.checkbox.setChecked(false);
				}else{
					holder.checkbox.setChecked(true);
				}
			}
		}
		 
		class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		 private final ViewHolder holder;

		 CheckedChangeListener(ViewHolder holder) {
		   this.holder = holder;
		 }

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
	        if (isChecked) {
	           	// A null selection is replaced by a new list here, which onDestroy then copies to
	           	// the application.
	           	if (m_selectedFontList == null) {
	    			m_selectedFontList = new ArrayList<String>();
	    			System.out.println("Cleared fonts array");
	    		}
	           	
	           	// The contains check keeps each file name in the list at most once.
	           	if (!m_selectedFontList.contains(buttonView.getText().toString())) {
	    			m_selectedFontList.add(buttonView.getText().toString());
	    			 holder.fontLabel.setBackgroundColor(getResources().getColor(R.color.greyori));
	   	           holder.fontLabel.setTextColor(getResources().getColor(R.color.whiteshade));
	    			
	    			System.out.println("Font clicked!  Adding font "+buttonView.getText().toString());
	    		}
	        } else {
	        	// Unchecking removes the font only while more than one is selected.
	        	if (m_selectedFontList != null && m_selectedFontList.size() > 1) {
	        		for(int index=0;index<m_selectedFontList.size();index++) {
						if(m_selectedFontList.get(index).equals(buttonView.getText().toString())){
							buttonView.setSelected(false);
							// remove(Object) drops the first entry equal to this file name.
							m_selectedFontList.remove(m_selectedFontList.get(index));
	    	        		holder.fontLabel.setTextColor(getResources().getColor(R.color.greyori));
	    	        		 holder.fontLabel.setBackgroundColor(getResources().getColor(R.color.whiteshade));
	    				System.out.println("Removed font.");
						}
					}
	        	} else {
	        		// With one font left the box is checked again; that fires this listener with
	        		// isChecked true, and the contains check stops a second copy being added. For
	        		// example, with only Aldo.ttf selected, unchecking it leaves the list
	        		// unchanged and shows a toast.
	        		holder.checkbox.setChecked(true);
	        		System.out.println("Selected font-list is empty!");
	        		Toast.makeText(m_activity.getBaseContext(), "You must have at least one font selected", Toast.LENGTH_SHORT).show();
	        	}
	        }
	        
	        // Runs after every change, including the re-check case.
	        FontUtil.saveFontsList(m_activity);	        
	        
	    }
	}
	}
	/**
	 * Caches a row's label and checkbox, stored as the row view's tag.
	 */
	static class ViewHolder {
		
		TextView fontLabel;
		CheckBox checkbox;
    }
}
