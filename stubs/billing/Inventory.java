// Stand-in for the in-app billing service: the items (SKUs) the user owns.
package billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {
    private final List<String> ownedSkus;

    Inventory(Collection<String> ownedSkus) {
        this.ownedSkus = new ArrayList<>(ownedSkus);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(ownedSkus);
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
