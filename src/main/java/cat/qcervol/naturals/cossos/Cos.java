/*
 * Models a celestial body as a node in a tree: it holds resource ids, description keys and a type
 * code, keeps an ordered list of child bodies with a link back to its parent, and finds any body
 * in its subtree by id with a depth-first search. Only addSatelits sets the child's parent link;
 * addSatelit just appends. The visited flag and vertical offset are mutable state read and written
 * by callers.
 */
package cat.qcervol.naturals.cossos;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Representa un Cos astral amb totes les seves caracteristiques
 */

public class Cos {
    private String id;
    private int drawableId;
    private int iconId;
    private int nomId;
    private String breuDescripcioKey;
    private String descripcionsKey;
    private Cos parent = null;
    private Vector<Cos> satelits = null;
    private int desplY = 0, tipus;
    private boolean visitat = false;

    /**
     * CAPITOL has no initializer, so it holds the default 0; only TRIVIAL starts at 7.
     */
    public static int CAPITOL, TRIVIAL = 7;

    // Constructor principal
    public Cos(String id, int iconId, int drawableId, int nomId, String breuDescripcioKey, String descripcionsKey, int tipus) {
        this.id = id;
        this.drawableId = drawableId;
        this.iconId = iconId;
        this.nomId = nomId;
        this.breuDescripcioKey = breuDescripcioKey;
        this.descripcionsKey = descripcionsKey;
        this.tipus = tipus;
        // The list starts empty, so adding and searching never meet a null list for objects built
        // here.
        this.satelits = new Vector<Cos>();
    }

    // Afegir satèl·lits
    public void addSatelit(Cos cos) {
        // Unlike addSatelits, this leaves the child's parent unchanged.
        this.satelits.add(cos);
    }

    public void addSatelits(Cos... cossos) {
        // A null array is ignored, but a null element is added and then throws when its parent is
        // set.
        if (cossos != null) {
            for(int i=0; i<cossos.length; i++) {
                this.satelits.add(cossos[i]);
                cossos[i].parent = this;
            }
        }
    }

    // Obtenció de satèl·lits
    public Cos getSatelit(int n) { return  this.satelits.get(n); }

    // Cerca recursiva del cos amb l'identificador donat (ell mateix o un dels seus satèl·lits)
    public Cos searchSatelit(String id) {
        Cos c = null;
        if (this.getId().equals(id)) {
            c = this;
        }
        else {
            Enumeration<Cos> ecs = this.satelits.elements();
            // Children are tried in insertion order and the first match wins. Example: root A with
            // children B (holding C) and D, searching "C": A fails, B fails, B's search returns C,
            // and D is never visited.
            while (c == null && ecs.hasMoreElements()) {
                c = ecs.nextElement();
                c = c.getId().equals(id) ? c : c.searchSatelit(id);
            }
        }
        return c;
    }

    // Obtenció de dades
    public String getBreuDescripcioKey() { return breuDescripcioKey; }
    public String getDescripcionsKey() { return descripcionsKey; }
    public int getDesplY() { return this.desplY; }
    public int getDrawableId() { return drawableId; }
    public int getIconId() { return iconId; }
    public String getId() { return id; }
    public int getNomId() { return nomId; }
    public Cos getParent() { return parent; }
    /**
     * Returns the live list, so changes made through it alter this tree.
     */
    public Vector<Cos> getSatelits() { return satelits; }

    public int getTipus() { return tipus; }
    public boolean getVisitat() { return this.visitat; }

    // Comprovació de si el cos conté dades
    public boolean haveBreuDescripcio() { return breuDescripcioKey != null;  }
    public boolean haveDescripcions() { return descripcionsKey != null; }

    // Assignació de dades
    public void setBreuDescripcioKey(String breuDescripcioKey) {
        this.breuDescripcioKey = breuDescripcioKey;
    }

    public void setDescripcionsKey(String descripcionsKey) {
        this.descripcionsKey = descripcionsKey;
    }

    public void setDesplY(int desplY) { this.desplY = desplY; }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNomId(int nomId) { this.nomId = nomId; }

    public void setParent(Cos parent) { this.parent = parent; }

    public void setTipus(int tipus) { this.tipus = tipus; }

    public void setVisitat(boolean visitat) { this.visitat = visitat; }
}
