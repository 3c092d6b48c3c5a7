package com.evvevik.util;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves every external entity (e.g. a referenced DTD) to an empty input
 * source, so that no external entity is ever loaded.
 */
public final class NullEntityResolver implements EntityResolver {
	/**
	 * Return an empty input source instead of resolving the external entity.
	 * 
	 * @param publicId public identifier for the entity being resolved.
	 * @param systemId system identifier for the entity being resolved.
	 * @return empty input source
	 * @throws SAXException an error in resolving the entity
	 * @throws IOException an I/O error
	 */
	@Override
	public final InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
		// The returned source has no byte stream, character stream or system ID, so nothing is
		// read from the location the entity names.
		return new InputSource();
	}
}
