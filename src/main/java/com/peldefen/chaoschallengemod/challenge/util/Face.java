package com.peldefen.chaoschallengemod.challenge.util;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One drawable "what is this" entry — an item stack, an entity type, or plain text.
 *
 * <p>An entity face carries the entity type's id as a string plus its name as the caption, never an
 * entity instance.
 */
public record Face(class_1799 stack, class_2561 text, String entity) {
    /**
     * Fields are encoded in this order. Both sides must use the same codec to decode a Face.
     */
    public static final class_9139<class_9129, Face> STREAM_CODEC = class_9139.method_56436(
        class_1799.field_49268, Face::stack,
        class_8824.field_48540, Face::text,
        class_9135.field_48554, Face::entity,
        Face::new
    );

    public static Face of(class_1799 stack) {
        // An empty entity string marks a face as not an entity; isEntity() depends on it.
        return new Face(stack, class_2561.method_43473(), "");
    }

    public static Face of(class_2561 text) {
        return new Face(class_1799.field_8037, text, "");
    }

    public static Face ofEntity(class_1299<?> type) {
        return new Face(class_1799.field_8037, type.method_5897(),
            class_1299.method_5890(type).toString());
    }

    public boolean isItem() {
        return !stack.method_7960();
    }

    public boolean isEntity() {
        return !entity.isEmpty();
    }

    public boolean sameAs(Face other) {
        // Kinds are compared first, so an item face never matches a text face even when their
        // captions read the same.
        if (isItem() != other.isItem() || isEntity() != other.isEntity()) {
            return false;
        }
        if (isItem()) {
            return class_1799.method_31577(stack, other.stack);
        }
        if (isEntity()) {
            return entity.equals(other.entity);
        }
        // Text faces compare by plain string content, so styling differences are ignored.
        return text.getString().equals(other.text.getString());
    }

    /** A face with no item, no entity and no text. */
    public boolean isEmpty() {
        return !isItem() && !isEntity() && text.getString().isEmpty();
    }
}
