// Stand-in for Epic Fight's armature: its joints by name.
package yesman.epicfight.api.model;

import java.util.List;

import yesman.epicfight.api.animation.Joint;

public record Armature(List<Joint> joints) {
    public Joint searchJointByName(String name) {
        return joints.stream().filter(j -> j.name().equals(name)).findFirst().orElse(null);
    }
}
