/*
 * Stand-in for the camera-effects SDK's built-in filter catalog, which is not served. It lists one
 * entry, the plain video filter (type 6), which needs no effect file.
 */
package sdk.vision.core.catalog;

import java.util.Collections;
import java.util.List;

public class FilterCatalog {
    public static final List<FilterItem> items = Collections.singletonList(new FilterItem("none", 6));

    public static class FilterItem {
        public final String fileName;
        public final int type;

        public FilterItem(String fileName, int type) {
            this.fileName = fileName;
            this.type = type;
        }
    }
}
