package com.fenbelix.reader.localbook.dataAccess;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Passes every call on to the real AESTool.decrypt and keeps the key of the last call, so that a
 * test learns the index key BrmBookDecoder derives without knowing how.
 */
@Implements(AESTool.class)
public class ShadowAESTool {
	static byte[] lastKey;

	@Implementation
	protected static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		lastKey = raw;
		return reflector(AESToolReflector.class).decrypt(raw, encrypted);
	}

	@ForType(AESTool.class)
	interface AESToolReflector {
		@Static
		@Direct
		byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception;
	}
}
