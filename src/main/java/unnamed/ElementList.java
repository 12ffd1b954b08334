/*
 * An ArrayList of Element with bulk operations. select runs one parsed query from every member and
 * merges the hits in first-found order, clone copies each member through Element.clone, remove
 * calls remove on every member, and toString joins their outer HTML with newlines.
 */
package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class ElementList extends ArrayList<Element> {

    public ElementList() {

    }
    public ElementList(int initialCapacity) {
        super(initialCapacity);
    }

    public ElementList(List<Element> e) {
        super(e);
    }

    public Element first() {
        return isEmpty() ? null : get(0);
    }
    
    public ElementList select(String query) {
    	
        Validate.notEmpty(query);
        Validate.notNull(this);

        // The query is parsed once and reused for every member.
        Evaluator eval = QueryParser.parse(query);
        ArrayList<Element> elements = new ArrayList<Element>();
        IdentityHashMap<Element, Boolean> seenElements = new IdentityHashMap<Element, Boolean>();

        // dedupe elements by identity, not equality
        for (Element e : this) {
            ElementList found = Collector.collect(eval, e);
            
            for (Element el : found) {
                // An element reached from two members, for instance when one member contains
                // another, is added only at its first occurrence.
                if (!seenElements.containsKey(el))
                {
                	elements.add(el);
                	seenElements.put(el, Boolean.TRUE);
                }
            }
        }

        return new ElementList(elements);
    }
    
    @Override
    public Object clone()
    {
    	// The copy is sized to this list up front, and it holds clones, not the same elements.
    	ArrayList<Element> ces = new ElementList(this.size());
    	
    	for (Element el : this)
    	{
    		ces.add(el.clone());
    	}
    	
    	return ces;
    }
    
    
    public ElementList remove()
    {
    	// The list itself is not cleared; it still holds the removed elements and returns itself
    	// for chaining.
    	for (Element e : this)
    		e.remove();
    	
    	return this;
    }
    
    @Override
    public String toString()
    {
    	StringBuilder accum = StringUtil.borrowBuilder();
        
        for (Element element : this)
        {            
            // The newline goes only between entries, so there is no leading or trailing one.
            if (accum.length() != 0)
            	accum.append("\n");
            accum.append(element.outerHtml());
        }
        return StringUtil.releaseBuilder(accum);
    }
}
