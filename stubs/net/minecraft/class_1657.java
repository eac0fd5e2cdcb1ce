// Stand-in for Minecraft 1.21.1's PlayerEntity (class_1657): only the members this mod calls.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;

import com.mojang.authlib.GameProfile;

import java.util.List;

/**
 * A player: inventory, hunger, item cooldowns, abilities, experience and its screen handler. Each tick it eats
 * (HungerManager), counts cooldowns down and picks up the items it touches.
 */
public class class_1657 extends class_1309 {
    public float field_7483;
    public int field_7495;
    public float field_7505;
    public float field_7510;
    public class_1703 field_7512;
    public int field_7520;

    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    private final class_1656 abilities = new class_1656();
    /** The player's own screen (PlayerEntity.playerScreenHandler). */
    public final class_1703 field_7498;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.gameProfile = profile;
        if (profile.getId() != null) method_5826(profile.getId());
        addAttribute(class_5134.field_23721, class_1299.field_6097.attackDamage());
        this.field_7498 = class_1703.playerScreen(inventory);
        this.field_7512 = field_7498;
    }

    public GameProfile method_7334() { return gameProfile; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); }

    /** PlayerEntity.getNameForScoreboard: the profile name. */
    @Override
    public String method_5820() { return gameProfile.getName(); }

    @Override
    public class_2561 method_5476() {
        return method_5797() != null ? method_5797() : method_5477();
    }

    @Override
    public class_3419 method_5634() { return class_3419.field_15248; }

    @Override
    protected float eyeHeight() { return method_5715() ? 1.27F : 1.62F; }

    @Override
    public float method_17682() { return method_5715() ? 1.5F : 1.8F; }

    // ---- inventory, hunger, cooldowns, abilities ----

    public class_1661 method_31548() { return inventory; }

    public class_1702 method_7344() { return hungerManager; }

    public class_1796 method_7357() { return itemCooldownManager; }

    public class_1656 method_31549() { return abilities; }

    public void method_7355() { }

    /**
     * Always false in this stub, whatever the game mode; PlayerEntity.isCreative reads the
     * player's game mode.
     */
    public boolean method_7337() { return false; }

    /** getBlockBreakingSpeed: the held tool's mining speed on a block it harvests (else 1), a fifth off the ground. */
    public float method_7351(class_2680 state) {
        // Only a tool that harvests the block gives its mining speed. The game asks any held item
        // for its mining speed multiplier and also applies efficiency, haste, mining fatigue and
        // the underwater penalty, none of which this stub does.
        class_1799 held = method_6047();
        float speed = held.method_7909() instanceof class_1831 tool && held.method_7951(state)
                ? tool.method_8022().method_8027() : 1.0F;
        return method_24828() ? speed : speed / 5.0F;
    }

    /** PlayerEntity.addExhaustion. */
    public void method_7322(float exhaustion) {
        if (!abilities.field_7480) hungerManager.method_7583(exhaustion);
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? inventory.field_7544.get(0) : inventory.method_7391();
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5810) {
            inventory.field_7544.set(0, stack);
        } else {
            inventory.field_7547.set(inventory.field_7545, stack);
        }
    }

    @Override
    protected List<class_1799> armorItems() { return List.copyOf(inventory.field_7548); }

    // ---- experience ----

    public void method_7316(int levels) {
        field_7520 += levels;
        if (field_7520 < 0) {
            field_7520 = 0;
            field_7510 = 0.0F;
            field_7495 = 0;
        }
    }

    // ---- messages and sounds ----

    public void method_7353(class_2561 message, boolean overlay) { }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { }

    // ---- dropping ----

    /** Drops the stack in front of the player; the ItemEntity is returned (null when empty or DROP_ITEM refuses). */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    /** PlayerEntity.dropItem(stack, throwRandomly, retainOwnership), with Architectury's DROP_ITEM at its return. */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.method_48349(this);
        class_5819 random = method_59922();
        if (throwRandomly) {
            float speed = random.method_43057() * 0.5F;
            float angle = random.method_43057() * (float) (Math.PI * 2);
            item.method_18800(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            double rad = Math.PI / 180.0;
            double sp = Math.sin(method_36455() * rad);
            double cp = Math.cos(method_36455() * rad);
            double sy = Math.sin(method_36454() * rad);
            double cy = Math.cos(method_36454() * rad);
            float spread = random.method_43057() * (float) (Math.PI * 2);
            float reach = 0.02F * random.method_43057();
            item.method_18800(-sy * cp * 0.3 + Math.cos(spread) * reach, -sp * 0.3 + 0.1 + (random.method_43057() - random.method_43057()) * 0.1,
                    cy * cp * 0.3 + Math.sin(spread) * reach);
        }
        if (PlayerEvent.DROP_ITEM.invoker().drop(this, item).isFalse()) return null;
        return item;
    }

    // ---- items on the ground ----

    /**
     * ItemEntity.onPlayerCollision: when its pickup delay is over, PICKUP_ITEM_PRE may refuse; otherwise as much as
     * fits goes into the inventory and an emptied item entity is removed. True when something was picked up.
     */
    public boolean pickUp(class_1542 item) {
        if (item.method_31481() || !method_5805() || item.method_6977()) return false;
        class_1799 stack = item.method_6983();
        if (stack.method_7960()) return false;
        int count = stack.method_7947();
        if (PlayerEvent.PICKUP_ITEM_PRE.invoker().canPickup(this, item, stack.method_7972()).isFalse()) return false;
        // Unlike ItemEntity.onPlayerCollision, there is no check of the item's target owner, so
        // any player may take any item once its delay is over.
        if (!inventory.method_7394(stack)) return false;
        if (stack.method_7960()) {
            item.method_31472();
            stack.method_7939(count);
        }
        return true;
    }

    // ---- damage ----

    /** PlayerEntity.damage: Architectury's LIVING_HURT at its head, then the player's own checks. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        if (method_5679(source)) return false;
        if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) return false;
        if (method_29504()) return false;
        // Unlike PlayerEntity.damage, no difficulty scaling of the amount is done here before the
        // zero check.
        if (amount == 0.0F) return false;
        return applyHurt(source, amount);
    }

    /** PlayerEntity.attack: a melee hit for the attack damage attribute. */
    public void method_7324(class_1297 target) {
        // A flat hit for the attribute value: no attack cooldown scaling, critical hits,
        // knockback, sweeping or enchantment bonus, unlike PlayerEntity.attack.
        target.method_5643(method_48923().playerAttack(this), (float) method_26825(class_5134.field_23721));
        method_7322(0.1F);
    }

    @Override
    protected void onLand(float fallDistance) {
        if (abilities.field_7478) return;
        super.onLand(fallDistance);
    }

    @Override
    protected double gravity() {
        return abilities.field_7479 ? 0.0 : super.gravity();
    }

    @Override
    protected void dropOnDeath(class_1282 source) {
        // The keepInventory game rule and Curse of Vanishing are not consulted here, unlike
        // PlayerEntity.dropInventory.
        if (!method_7325()) inventory.method_7388();
    }

    // ---- tick ----

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481() || method_29504()) return;
        itemCooldownManager.method_7903();
        if (!abilities.field_7480) hungerManager.method_7588(this);
        if (!method_7325() && world != null) {
            class_238 reach = new class_238(method_23317() - 1.3, method_23318() - 0.5, method_23321() - 1.3,
                    method_23317() + 1.3, method_23318() + method_17682() + 0.5, method_23321() + 1.3);
            for (class_1542 item : world.method_8390(class_1542.class, reach, e -> !e.method_31481())) pickUp(item);
        }
    }

    // ---- NBT ----

    @Override
    protected void writeCustomData(class_2487 nbt) {
        super.writeCustomData(nbt);
        nbt.method_10566("Inventory", inventory.method_7384(new class_2499()));
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10548("XpP", field_7510);
        nbt.method_10569("XpTotal", field_7495);
        hungerManager.writeNbt(nbt);
        class_2487 abilityNbt = new class_2487();
        abilityNbt.method_10556("invulnerable", abilities.field_7480);
        abilityNbt.method_10556("flying", abilities.field_7479);
        abilityNbt.method_10556("mayfly", abilities.field_7478);
        abilityNbt.method_10556("instabuild", abilities.field_7477);
        nbt.method_10566("abilities", abilityNbt);
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        super.readCustomData(nbt);
        if (nbt.method_10545("Inventory")) inventory.method_7397(nbt.method_10554("Inventory", 10));
        if (nbt.method_10545("SelectedItemSlot")) inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
        if (nbt.method_10545("XpLevel")) field_7520 = nbt.method_10550("XpLevel");
        if (nbt.method_10545("XpP")) field_7510 = nbt.method_10583("XpP");
        if (nbt.method_10545("XpTotal")) field_7495 = nbt.method_10550("XpTotal");
        hungerManager.readNbt(nbt);
        if (nbt.method_10545("abilities")) {
            class_2487 abilityNbt = nbt.method_10562("abilities");
            abilities.field_7480 = abilityNbt.method_10577("invulnerable");
            abilities.field_7479 = abilityNbt.method_10577("flying");
            abilities.field_7478 = abilityNbt.method_10577("mayfly");
            abilities.field_7477 = abilityNbt.method_10577("instabuild");
        }
    }
}
