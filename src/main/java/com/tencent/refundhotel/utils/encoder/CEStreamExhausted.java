package com.tencent.refundhotel.utils.encoder;

import java.io.IOException;

/**
 * Signals that there is no more data in the encoded or decoded stream.
 */
@SuppressWarnings("serial")
public class CEStreamExhausted extends IOException {
}
