/*
 * Callback the task calls last in onPostExecute, after the dialog is dismissed.
 */
package cyretix.paradva.typo;

public interface PostTaskListener {

	public void onPostTask();
	
}
