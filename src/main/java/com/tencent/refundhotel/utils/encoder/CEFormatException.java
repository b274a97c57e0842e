package com.tencent.refundhotel.utils.encoder;

import java.io.IOException;

/**
 * Signals that the format of some content encoding is violated.
 */
@SuppressWarnings("serial")
public class CEFormatException extends IOException {
    /**
     * The message goes unchanged to IOException, so handlers catching IOException also receive it.
     */
    public CEFormatException(String message) {
        super(message);
    }
}
