/*
 * Displays the title and tips of the PayEntryParser passed in the "data" extra and offers no
 * further actions.
 */
package com.fenbelix.reader.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.PayEntryParser;

public class OtherActivity extends PayBaseActivity {
	TextView content;
	PayEntryParser data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		data = (PayEntryParser) intent.getSerializableExtra("data");
		setContentView(R.layout.pay_other);
		// title is not declared here; it is the inherited field that CardSendActivity also fills.
		title = (TextView) findViewById(R.id.pay_other_title);
		content = (TextView) findViewById(R.id.pay_other_content);
		title.setText(data.title);
		content.setText(data.tips);
	}
}
