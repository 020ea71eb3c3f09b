package com.fenbelix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hand-written R.java is the one compiled; aapt's own R.java (target/aapt-r) is discarded.
 * Every resource that aapt packed must have the same id in the hand-written R, and that id must
 * name the resource in the table Robolectric loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RJavaMatchesResourceTableTest {

	@Test
	public void everyPackedResourceHasItsHandWrittenId() throws Exception {
		Path generated = Paths.get(System.getProperty("aapt.rjava", "target/aapt-r/com/fenbelix/reader/R.java"));
		assertTrue("aapt output missing: " + generated, Files.exists(generated));
		String src = new String(Files.readAllBytes(generated), StandardCharsets.UTF_8);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
		while (cls.find()) {
			if (cls.group(1).equals("styleable")) {
				continue;
			}
			Class<?> inner = Class.forName("com.fenbelix.reader.R$" + cls.group(1));
			Matcher f = Pattern.compile("public static final int (\\w+)=0x([0-9a-fA-F]+);").matcher(cls.group(2));
			while (f.find()) {
				Field field = inner.getField(f.group(1));
				assertEquals(cls.group(1) + "." + f.group(1), Integer.parseUnsignedInt(f.group(2), 16), field.getInt(null));
				assertEquals("com.fenbelix.reader:" + cls.group(1) + "/" + f.group(1), res.getResourceName(field.getInt(null)));
				count++;
			}
		}
		assertTrue(count > 0);
	}
}
