// Stand-in for the obfuscated kotlinx-serialization UnknownFieldException (the real one is final).
package i3;

import kotlinx.serialization.SerializationException;

public final class m_2 extends SerializationException {
    public m_2(int index) { super("An unknown field for index " + index); }
}
