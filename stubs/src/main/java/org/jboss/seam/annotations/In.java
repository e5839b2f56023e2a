// Host stand-in: Seam 2 replacement for velviria-util, written from its callers; not Seam's code.
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface In {
	boolean create() default false;

	boolean required() default true;
}
