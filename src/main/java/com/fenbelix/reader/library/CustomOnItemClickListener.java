/*
 * Callbacks a library list item raises to its host for taps, checkbox changes, delete requests and
 * confirmation, parse-status queries and sharing.
 */
package com.fenbelix.reader.library;

import android.content.Intent;

public interface CustomOnItemClickListener {

	public void onItemClickListener(int id);

	public void onCheckedChanged(int position, boolean isChecked);

	public void onDeleteClicked(int pos);

	public boolean ifBookCantParse(String filename);

	public void doDelete(boolean isBoxchecked, DetailItemAdapter.DetailListItem dli);


	public void startShareActivity(Intent openInIntent);


}
