/** Stand-in for Vault's EconomyResponse. */
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public enum ResponseType {
        SUCCESS, FAILURE
    }

    /**
     * Only the type is kept, while Vault's response also holds amount, balance and errorMessage.
     */
    public final ResponseType type;

    public EconomyResponse(ResponseType type) {
        this.type = type;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
