// Stand-in for the payment platform.
package kd.ebg.aqap.business.payment.atomic;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import kd.ebg.egf.common.context.RequestContextUtils;

public abstract class AbstractPayImpl {

    public String recv(InputStream inputStream) {
        try {
            return new String(inputStream.readAllBytes(), RequestContextUtils.getCharset());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
