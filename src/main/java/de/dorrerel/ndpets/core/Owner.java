package de.dorrerel.ndpets.core;

import de.dorrerel.ndpets.common.text.Plural;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A player's roster: what they own and what they walk with.
 */
public final class Owner {

    /** the most slots a roster can have */
    public static final int MAX_SLOTS = 6;

    public static final class Slot {
        public String pet;
        /**
         * An empty slot holds the default colour id, never null.
         */
        public String color = Shiny.DEFAULT.id;

        public Slot() {}
        public Slot(String pet, String color) { this.pet = pet; this.color = color; }

        /**
         * An empty string counts as no pet, the same as null.
         */
        public boolean empty() { return pet == null || pet.isEmpty(); }
    }

    public boolean visible = true;
    public boolean voice = true;

    /** species id to the colour ids owned of it */
    public Map<String, Set<String>> unlocks = new LinkedHashMap<>();

    public List<Slot> slots = new ArrayList<>();
    /**
     * 0 means no allotment yet, and tidy then fills it from startSlots.
     */
    public int slotCount = 0;

    /** mixed rolls since the last shiny, the pity the next mixed roll stands on */
    public int pity = 0;

    // ---- unlocks ----

    public boolean owns(String pet) {
        Set<String> got = unlocks.get(pet);
        return got != null && !got.isEmpty();
    }

    public boolean has(String pet, Shiny shiny) {
        Set<String> got = unlocks.get(pet);
        return got != null && got.contains(shiny.id);
    }

    /** {@code false} when it was already owned */
    public boolean unlock(String pet, Shiny shiny) {
        // The first unlock of a pet creates its set. add returns false when the colour was already
        // there.
        return unlocks.computeIfAbsent(pet, k -> new LinkedHashSet<>()).add(shiny.id);
    }

    /**
     * Takes a colour of a pet back, or with no colour the pet entire, every
     * colour of it, and empties the slots that held what was taken.
     *
     * @return whether anything was held
     */
    public boolean revoke(String pet, Shiny shiny) {
        Set<String> got = unlocks.get(pet);
        if (got == null) return false;
        // one colour: whether that one was held. The pet entire: whether any was.
        boolean held = shiny == null ? !got.isEmpty() : got.remove(shiny.id);
        // With no colour given, every colour goes. The check below then drops the pet's entry, and
        // owns turns false.
        if (shiny == null) got.clear();
        if (got.isEmpty()) unlocks.remove(pet);
        for (Slot s : slots) {
            // With a colour given, only slots showing that colour are emptied. The same pet in
            // another colour stays.
            if (!s.empty() && s.pet.equals(pet)
                    && (shiny == null || shiny.id.equals(s.color))) {
                s.pet = null;
                s.color = Shiny.DEFAULT.id;
            }
        }
        return held;
    }

    /** takes everything back and empties every slot; returns how many colours were held */
    public int revokeAll() {
        int n = unlocks.values().stream().mapToInt(Set::size).sum();
        unlocks.clear();
        for (Slot s : slots) { s.pet = null; s.color = Shiny.DEFAULT.id; }
        return n;
    }

    // ---- slots ----

    /** the slot holding {@code pet}, any colour, or -1 */
    public int slotOf(String pet) {
        for (int i = 0; i < slots.size(); i++) {
            Slot s = slots.get(i);
            if (!s.empty() && s.pet.equals(pet)) return i;
        }
        return -1;
    }

    /**
     * Puts a pet in a slot. A pet is in one slot at a time: one already in
     * another slot leaves it.
     *
     * @return why this was refused, or {@code null} when it was done
     */
    public String assign(int index, String pet, Shiny shiny) {
        if (index < 0 || index >= slots.size()) return "You have " + Plural.of(slots.size(), "pet slot") + ".";
        if (!Species.exists(pet)) return "There is no pet called " + pet + ".";
        pet = Species.get(pet).id(); // canonicalise away an alias, so has, slotOf and tidy see one id per pet
        if (!has(pet, shiny)) return "You do not have " + label(pet, shiny) + ".";

        int other = slotOf(pet);
        // The other slot is emptied first, which keeps the rule of one slot per pet.
        if (other >= 0 && other != index) { slots.get(other).pet = null; slots.get(other).color = Shiny.DEFAULT.id; }

        Slot slot = slots.get(index);
        slot.pet = pet;
        slot.color = shiny.id;
        return null;
    }

    public boolean clear(int index) {
        if (index >= 0 && index < slots.size() && !slots.get(index).empty()) {
            slots.get(index).pet = null;
            slots.get(index).color = Shiny.DEFAULT.id;
            return true;
        }
        return false;
    }

    public List<Map.Entry<Integer, Slot>> occupied() {
        List<Map.Entry<Integer, Slot>> out = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) if (!slots.get(i).empty()) out.add(Map.entry(i, slots.get(i)));
        return out;
    }

    /**
     * Repairs a deserialised roster in place: unknown colours, the slot count
     * and slots holding what is not owned.
     *
     * @param startSlots the starting allotment, used when this roster has none yet
     * @return one line per slot entry that was dropped
     */
    public List<String> tidy(int startSlots) {
        List<String> fixed = new ArrayList<>();

        if (unlocks == null) unlocks = new LinkedHashMap<>();
        // Null keys, null sets and empty sets go first, so the replaceAll below never sees a null
        // set.
        unlocks.entrySet().removeIf(e -> e.getKey() == null || e.getValue() == null || e.getValue().isEmpty());
        unlocks.replaceAll((k, v) -> {
            Set<String> clean = new LinkedHashSet<>();
            // unknown colour ids are dropped, known ones take their canonical id
            for (String c : v) if (Shiny.byId(c) != null) clean.add(Shiny.byId(c).id);
            return clean;
        });
        // A pet whose every colour was unknown is left with an empty set, which is dropped here.
        unlocks.entrySet().removeIf(e -> e.getValue().isEmpty());

        if (slots == null) slots = new ArrayList<>();
        // Null entries become empty slots, so the loops below can read every slot.
        slots.replaceAll(s -> s == null ? new Slot() : s);

        // The start allotment applies only when none is set. Both it and the stored count are
        // clamped to 1..MAX_SLOTS, so a startSlots of 9 gives 6 and 0 gives 1.
        if (slotCount <= 0) slotCount = Math.max(1, Math.min(MAX_SLOTS, startSlots));
        slotCount = Math.max(1, Math.min(MAX_SLOTS, slotCount));
        while (slots.size() < slotCount) slots.add(new Slot());
        // Slots are cut from the end. A pet in a cut slot is reported, not moved.
        while (slots.size() > slotCount) {
            Slot gone = slots.remove(slots.size() - 1);
            if (!gone.empty()) fixed.add(Species.nameOf(gone.pet) + " left a slot that is no longer there");
        }

        // When a species sits in several slots, the first slot keeps it and the later ones are
        // emptied.
        Set<String> seen = new LinkedHashSet<>();
        for (Slot s : slots) {
            if (s.empty()) { s.pet = null; s.color = Shiny.DEFAULT.id; continue; }
            Shiny color = Shiny.orDefault(s.color);
            if (!Species.exists(s.pet) || !has(Species.get(s.pet).id(), color) || !seen.add(Species.get(s.pet).id())) {
                fixed.add(Species.nameOf(s.pet) + " (" + color.id + ") taken out of its slot");
                s.pet = null;
                s.color = Shiny.DEFAULT.id;
            } else {
                s.pet = Species.get(s.pet).id();
                s.color = color.id;
            }
        }

        // A negative pity is raised to 0.
        pity = Math.max(0, pity);
        return fixed;
    }

    /** the pet's name, led by its colour's name when that is a shiny, for notices */
    public static String label(String species, Shiny shiny) {
        // A null or non-shiny colour gives the bare pet name.
        String prefix = shiny != null && shiny.isShiny() ? shiny.displayName + " " : "";
        return prefix + Species.nameOf(species);
    }
}
